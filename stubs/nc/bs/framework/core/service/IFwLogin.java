/* Stand-in for the vendor application server's sign-in service interface. */
package nc.bs.framework.core.service;

public interface IFwLogin {
	byte[] login(String user, String password, Object ref);
}
