/* Stand-in for the vendor application server's service daemon: keeps its started state and starts and stops the server (BusinessAppServer), runs nothing else. */
package nc.bs.mw.fm;

import java.io.File;

import nc.bs.framework.server.BusinessAppServer;

public class ServiceManagerDaemon {
	private volatile boolean started;

	/* Home and server name are not used: nothing is run. */
	public ServiceManagerDaemon(File home, String name) {
	}

	public void start() {
		BusinessAppServer.getInstance().start();
		started = true;
	}

	public void stopCommand() {
		BusinessAppServer.getInstance().stop();
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
