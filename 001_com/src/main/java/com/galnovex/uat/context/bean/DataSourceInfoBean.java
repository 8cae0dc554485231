package com.galnovex.uat.context.bean;

/**
 * Parsed data source details; name and user come from the config element, the other fields from
 * the URL splitter.
 */
public class DataSourceInfoBean {
	String dataBaseName;
	String dataBaseVer;
	String dataBaseIP;
	/**
	 * Port stays a string as parsed from the URL, with no numeric check.
	 */
	String dataBasePort;
	String dataBaseID;
	String dataSourceName;// 数据源名称
	String userName;

	/**
	 * @return the dataBaseName
	 */
	public String getDataBaseName() {
		return dataBaseName;
	}

	/**
	 * @param dataBaseName
	 *            the dataBaseName to set
	 */
	public void setDataBaseName(String dataBaseName) {
		this.dataBaseName = dataBaseName;
	}

	/**
	 * @return the dataBaseVer
	 */
	public String getDataBaseVer() {
		return dataBaseVer;
	}

	/**
	 * @param dataBaseVer
	 *            the dataBaseVer to set
	 */
	public void setDataBaseVer(String dataBaseVer) {
		this.dataBaseVer = dataBaseVer;
	}

	/**
	 * @return the dataBaseIP
	 */
	public String getDataBaseIP() {
		return dataBaseIP;
	}

	/**
	 * @param dataBaseIP
	 *            the dataBaseIP to set
	 */
	public void setDataBaseIP(String dataBaseIP) {
		this.dataBaseIP = dataBaseIP;
	}

	/**
	 * @return the dataBasePort
	 */
	public String getDataBasePort() {
		return dataBasePort;
	}

	/**
	 * @param dataBasePort
	 *            the dataBasePort to set
	 */
	public void setDataBasePort(String dataBasePort) {
		this.dataBasePort = dataBasePort;
	}

	/**
	 * @return the dataBaseID
	 */
	public String getDataBaseID() {
		return dataBaseID;
	}

	/**
	 * @param dataBaseID
	 *            the dataBaseID to set
	 */
	public void setDataBaseID(String dataBaseID) {
		this.dataBaseID = dataBaseID;
	}

	/**
	 * @return the dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * @param dataSourceName
	 *            the dataSourceName to set
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
