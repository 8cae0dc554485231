/* Stand-in for the vendor application server's service locator: serves a fixed set of plain stand-in services. */
package nc.bs.framework.common;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import nc.bs.framework.core.service.IFwLogin;

public class NCLocator {
	private static final NCLocator INSTANCE = new NCLocator();
	// Sign-in accepts any password; the token is the user name's UTF-8 bytes.
	private static final Map<Class<?>, Object> SERVICES = Map.<Class<?>, Object>of(IFwLogin.class,
			(IFwLogin) (user, password, ref) -> user == null ? null : user.getBytes(StandardCharsets.UTF_8));

	public static NCLocator getInstance() {
		return INSTANCE;
	}

	/* The service registered for the interface, or null. */
	@SuppressWarnings("unchecked")
	public <T> T lookup(Class<T> clazz) {
		return (T) SERVICES.get(clazz);
	}
}
