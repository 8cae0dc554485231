/* Stand-in for the vendor application server's record of one remote call. */
package nc.bs.framework.common;

import java.io.Serializable;

public class InvocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String serviceName;
	private final String methodName;
	private final Object[] parameters;

	public InvocationInfo(String serviceName, String methodName, Object[] parameters) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.parameters = parameters;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
