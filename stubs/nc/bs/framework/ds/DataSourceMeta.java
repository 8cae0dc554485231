/* Stand-in for the vendor application server's data source description: reads a bound IerpXADataSource. */
package nc.bs.framework.ds;

import nc.bs.mw.ejbsql.IerpXADataSource;

public class DataSourceMeta {
	private final IerpXADataSource ds;

	DataSourceMeta(IerpXADataSource ds) {
		this.ds = ds;
	}

	public String getDatabaseUrl() {
		return ds.getDbUrl();
	}

	public String getUser() {
		return ds.getUser();
	}

	public String getPassword() {
		return ds.getPassword();
	}

	public String getDriverClassName() {
		return ds.getDbDriver();
	}
}
