package com.galnovex.uapunit;

import java.io.IOException;

import nc.bs.framework.component.ServiceComponent;
import nc.bs.framework.execute.Executor;

import org.testng.yonyou.TestNGServer;

/**
 * Each start of the component creates and starts the server, so a restarted application server
 * runs it again; an IOException there leaves testNGServer null and stop() would then fail.
 */
public class TestNGComponent implements ServiceComponent {
	private static TestNGServer testNGServer;

	@Override
	public boolean isStarted() {
		return false;
	}

	@Override
	public void start() throws Exception {
		// A restart ends the server that runs, so one runs after each start.
		if (testNGServer != null) {
			testNGServer.interrupt();
		}
		new Executor(new Runnable() {
			@Override
			public void run() {
				try {
					testNGServer = new TestNGServer();
					testNGServer.start();
				} catch (IOException e) {
				}
			}
		}).start();

	}

	@Override
	public void stop() throws Exception {
		new Executor(new Runnable() {
			@Override
			public void run() {
				// Interrupts the shared server from a separate executor thread, so stop() returns
				// without waiting.
				testNGServer.interrupt();
			}
		}).start();
	}

}
