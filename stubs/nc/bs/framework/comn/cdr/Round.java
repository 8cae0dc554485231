/* Stand-in for the vendor application server's recorded call round: holds its InvocationInfo. */
package nc.bs.framework.comn.cdr;

import java.io.Serializable;

import nc.bs.framework.common.InvocationInfo;

public class Round implements Serializable {
	private static final long serialVersionUID = 1L;
	private final InvocationInfo invocationInfo;

	public Round(InvocationInfo invocationInfo) {
		this.invocationInfo = invocationInfo;
	}

	public InvocationInfo getInvocationInfo() {
		return invocationInfo;
	}
}
