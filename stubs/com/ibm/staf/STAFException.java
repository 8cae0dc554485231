/* Stand-in for IBM STAF's checked exception. */
package com.ibm.staf;

public class STAFException extends Exception {
	private static final long serialVersionUID = 1L;
}
