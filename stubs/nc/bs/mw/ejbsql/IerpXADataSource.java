/* Stand-in for the vendor application server's data source settings: holds them, opens nothing. */
package nc.bs.mw.ejbsql;

public class IerpXADataSource {
	private String dataSourceName;
	private String dbDriver;
	private String user;
	private String password;
	private int conMax;
	private int conMin;
	private String dataSourceClassName;
	private String xaDataSourceClassName;
	private String dbUrl;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setConMax(int conMax) {
		this.conMax = conMax;
	}

	public void setConMin(int conMin) {
		this.conMin = conMin;
	}

	public void setDataSourceClassName(String dataSourceClassName) {
		this.dataSourceClassName = dataSourceClassName;
	}

	public void setXaDataSourceClassName(String xaDataSourceClassName) {
		this.xaDataSourceClassName = xaDataSourceClassName;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}
}
