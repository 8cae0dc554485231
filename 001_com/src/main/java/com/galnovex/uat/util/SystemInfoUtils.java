package com.galnovex.uat.util;

import com.galnovex.uat.context.bean.OSInfoBean;

/**
 * Information about the machine the tests run on.
 */
public class SystemInfoUtils {

	/**
	 * Returns the OS name and version from the system properties os.name and os.version.
	 */
	public static OSInfoBean getOSInfo() {
		OSInfoBean osInfoBean = new OSInfoBean();
		// Either value is null if its property is missing; no default is filled in.
		osInfoBean.setOsName(System.getProperty("os.name"));
		osInfoBean.setOsVer(System.getProperty("os.version"));
		return osInfoBean;
	}
}
