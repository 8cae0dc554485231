/*
 * Filled by SystemInfoUtils.getOSInfo from the os.name and os.version system properties; both
 * fields stay null until set.
 */
package com.galnovex.uat.context.bean;

/**
 * Operating system name and version.
 */
public class OSInfoBean {
	String osName;
	String osVer;

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVer() {
		return osVer;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}
}
