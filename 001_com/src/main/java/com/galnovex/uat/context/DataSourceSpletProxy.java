/*
 * Chooses a URL-splitting implementation from the prefix of the database type and hands the
 * connection URL and type to it, returning whatever that implementation builds, or null when none
 * has been chosen.
 */
package com.galnovex.uat.context;

import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.impl.OracleDataSourceSpletImpl;
import com.galnovex.uat.context.impl.SqlServerDataSourceSpletImpl;
import com.galnovex.uat.context.itf.IDataSourceSplit;

import org.apache.log4j.Logger;

/**
 * @ClassName: DataSourceSpletProxy
 * @Description: 按数据库类型选择实现，拆分数据库连接地址
 * 
 */
public class DataSourceSpletProxy {
	private static final Logger logger = Logger
			.getLogger(DataSourceSpletProxy.class);
	/*声明一个被代理类IDataSourceSplit接口的实例*/
	private IDataSourceSplit dataSourceSplit = null;

	/**
	 * The prefix match is case-sensitive: "ORACLE11G" picks the Oracle splitter, while "oracle" or
	 * "MYSQL" picks none and only logs.
	 */
	public DataSourceInfoBean getDataSourceInfoBean(String dataBaseUrl,
			String databaseType) {
		DataSourceInfoBean dataSourceInfoBean = null;

		if (databaseType != null) {
			if (databaseType.startsWith("ORACLE")) {
				dataSourceSplit = new OracleDataSourceSpletImpl();
			} else if (databaseType.startsWith("SQLSERVER")) {
				dataSourceSplit = new SqlServerDataSourceSpletImpl();
			} else {
				logger.info("no impl");
			}
		} else {
			logger.info("databaseType is null");
		}

		// The field keeps the implementation chosen by an earlier call on this instance, so a null
		// or unknown type after a known one still goes to that earlier splitter; a fresh proxy
		// with no match returns null.
		if (dataSourceSplit != null) {
			dataSourceInfoBean = dataSourceSplit.getDataSourceInfoBean(
					dataBaseUrl, databaseType);
		}
		return dataSourceInfoBean;
	}
}
