/* Stand-in for the vendor application server's per-thread call context: keeps the sign-in token. */
package nc.bs.framework.comn;

public class NetStreamContext {
	private static final ThreadLocal<byte[]> TOKEN = new ThreadLocal<byte[]>();

	public static void setToken(byte[] token) {
		TOKEN.set(token);
	}

	public static byte[] getToken() {
		return TOKEN.get();
	}
}
