/* Stand-in for the vendor application server's data source registry: answers from the server's bindings. */
package nc.bs.framework.ds;

import nc.bs.framework.server.BusinessAppServer;
import nc.bs.mw.ejbsql.IerpXADataSource;

public class DataSourceMetaMgr {
	private static final DataSourceMetaMgr INSTANCE = new DataSourceMetaMgr();

	public static DataSourceMetaMgr getInstance() {
		return INSTANCE;
	}

	/* Null when no data source is bound under name. */
	public DataSourceMeta getDataSourceMeta(String name) {
		Object bound = BusinessAppServer.getInstance().lookup(name);
		return bound instanceof IerpXADataSource ? new DataSourceMeta((IerpXADataSource) bound) : null;
	}
}
