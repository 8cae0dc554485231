/* Stand-in for IBM STAF's request result. */
package com.ibm.staf;

public class STAFResult {
	public int rc;
	public String result;

	public STAFResult(int rc, String result) {
		this.rc = rc;
		this.result = result;
	}
}
