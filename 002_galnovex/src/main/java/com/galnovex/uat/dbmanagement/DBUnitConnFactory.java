/*
 * Opens database connections for a named data source from the URL, user name and password that the
 * base factory's getDataSourceInfoBean looks up. getConnection returns a plain JDBC connection and
 * getDBUnitConnection wraps one for DBUnit dataset work; both return null when no data source info
 * is found.
 */
package com.galnovex.uat.dbmanagement;

import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.dao.AbstractConnFactory;
import com.galnovex.uat.util.DBUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.dbunit.DatabaseUnitException;
import org.dbunit.database.DatabaseConnection;
import org.dbunit.database.IDatabaseConnection;

public class DBUnitConnFactory extends AbstractConnFactory{
	private static final Logger logger = Logger.getLogger(DBUnitConnFactory.class);

	@Override
	public Connection getConnection(String dataSourceName) {
		Connection conn = null;
		DataSourceBaseInfoBean dataSourceBase = super.getDataSourceInfoBean(dataSourceName);
		if(dataSourceBase != null){
			String dbDriverNameString = DBUtils.getDriverName(dataSourceBase.getDatabaseType());
			String url = dataSourceBase.getDataBaseUrl();
			String username = dataSourceBase.getUserName();
			String password = dataSourceBase.getPassWord();
			// The driver class is first loaded by the name DBUtils gives for the database type;
			// any failure while loading or connecting is only logged, so the caller gets null and
			// must check for it.
			try {
				Class.forName(dbDriverNameString);
				conn = DriverManager.getConnection(url, username, password);
			} catch (Exception e) {
				logger.error(e);
			}
		}else{
			logger.info("DataSourceBaseInfoBean is null");
		}
		return conn;
	}

	public IDatabaseConnection getDBUnitConnection(String dataSourceName) throws ClassNotFoundException, DatabaseUnitException, SQLException {
		DatabaseConnection conn = null;
		DataSourceBaseInfoBean dataSourceBase = super.getDataSourceInfoBean(dataSourceName);
		if(dataSourceBase != null){
			String url = dataSourceBase.getDataBaseUrl();
			String username = dataSourceBase.getUserName();
			String password = dataSourceBase.getPassWord();
			// No driver class is loaded here, and connection errors reach the caller instead of
			// being logged.
			Connection jdbcConnection = DriverManager.getConnection(url, username, password);
			conn = new DatabaseConnection(jdbcConnection);
		}else{
			logger.info("DataSourceBaseInfoBean is null");
		}
		return conn;
	}
}
