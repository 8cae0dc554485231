/* Stand-in for the vendor application server: keeps its state and bindings, starts and stops the bound service components, runs nothing else. */
package nc.bs.framework.server;

import java.util.Properties;

import nc.bs.framework.core.Container;
import nc.bs.framework.core.State;

public class BusinessAppServer extends Container {
	private static final BusinessAppServer INSTANCE = new BusinessAppServer();
	private volatile State state = State.NOT_INIT;

	public static BusinessAppServer getInstance() {
		return INSTANCE;
	}

	public State getState() {
		return state;
	}

	public void init(Properties props) {
		state = State.INITED;
	}

	public void start() {
		startComponents(true);
		state = State.RUNING;
	}

	public void stop() {
		startComponents(false);
		state = State.STOPPED;
	}
}
