/* Stand-in for the vendor application server's component container: keeps bound objects by name. */
package nc.bs.framework.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import nc.bs.framework.component.ServiceComponent;

public class Container {
	private final Map<String, Object> bindings = Collections.synchronizedMap(new HashMap<String, Object>());

	public Builder newBuilder() {
		return new Builder();
	}

	/* The object bound under name, or null. */
	public Object lookup(String name) {
		return bindings.get(name);
	}

	/* Starts (or stops) every bound ServiceComponent. */
	protected void startComponents(boolean start) {
		for (Object bound : bindings.values().toArray()) {
			if (bound instanceof ServiceComponent) {
				try {
					if (start) {
						((ServiceComponent) bound).start();
					} else {
						((ServiceComponent) bound).stop();
					}
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public class Builder {
		private String name;
		private Object target;

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder to(Object target) {
			this.target = target;
			return this;
		}

		/* Visibility flags are accepted and ignored. */
		public Builder asPublic(boolean pub) {
			return this;
		}

		public Builder asRemote(boolean remote) {
			return this;
		}

		public void bindin() {
			bindings.put(name, target);
		}
	}
}
