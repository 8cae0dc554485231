/* Stand-in for the vendor application server's data access exception. */
package nc.bs.dao;

public class DAOException extends Exception {
	private static final long serialVersionUID = 1L;

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
