/* Stand-in for the vendor's in-server TestNG listener: a daemon thread that waits until interrupted, serves nothing. */
package org.testng.yonyou;

import java.io.IOException;

public class TestNGServer extends Thread {
	public TestNGServer() throws IOException {
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			Thread.sleep(Long.MAX_VALUE);
		} catch (InterruptedException e) {
			// interrupted: the server ends
		}
	}
}
