/* Stand-in for the vendor application server's password decoder: decodes nothing, returns its input. */
package nc.vo.framework.rsa;

public class Encode {
	public String decode(String s) {
		return s;
	}
}
