/* Stand-in for IBM STAF's client handle: runs nothing on any machine, records each request. */
package com.ibm.staf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class STAFHandle {
	/* Every request handed to any handle, as "host service request". */
	public static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());

	public STAFHandle(String name) throws STAFException {
	}

	public STAFResult submit2(String host, String service, String request) {
		REQUESTS.add(host + " " + service + " " + request);
		// rc is always 0 here, where STAF gives a nonzero code for a failed request.
		return new STAFResult(0, "recorded, not run");
	}

	public void unRegister() {
	}
}
