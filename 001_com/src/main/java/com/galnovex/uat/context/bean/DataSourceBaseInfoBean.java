/*
 * Holds one data source's name, type, URL, user name and password as plain mutable strings, with
 * no checks or defaults, so each stays null until its setter runs.
 */
package com.galnovex.uat.context.bean;

/**
 * Data source entry as read from the config XML (name, type, URL, user, password).
 */
public class DataSourceBaseInfoBean {
	/**
	 * Package-private, so other classes in this package can read and write the fields directly,
	 * bypassing the accessors.
	 */
	String dataSourceName;
	String databaseType;
	String dataBaseUrl;
	String userName;
	/**
	 * Kept in memory as a plain string and returned as is by getPassWord.
	 */
	String passWord;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDataBaseUrl() {
		return dataBaseUrl;
	}

	public void setDataBaseUrl(String dataBaseUrl) {
		this.dataBaseUrl = dataBaseUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
