/* Stand-in for the vendor application server's service daemon: keeps its started state, runs nothing real. */
package nc.bs.mw.fm;

import java.io.File;

public class ServiceManagerDaemon {
	private volatile boolean started;

	/* Home and server name are not used: nothing is run. */
	public ServiceManagerDaemon(File home, String name) {
	}

	public void start() {
		started = true;
	}

	public void stopCommand() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
