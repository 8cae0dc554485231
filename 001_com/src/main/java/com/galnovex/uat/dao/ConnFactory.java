/*
 * Opens JDBC connections by data source name. The inherited lookup supplies URL, user, password
 * and database type, the type picks a driver class by prefix, and DriverManager connects. Failures
 * are logged rather than thrown, so callers get null and must check for it.
 */
package com.galnovex.uat.dao;

import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

/**
 * 创建和管理连接
 */
public class ConnFactory extends AbstractConnFactory {
    /**
     * 日志
     */
    private static final Logger logger = Logger.getLogger(ConnFactory.class);
    
    /**
     * Each call opens a new connection and keeps no reference to it, so the caller owns it and
     * must close it.
     */
    @Override
    public Connection getConnection(final String dataSourceName) {
        Connection conn = null;
        
        // 获取数据源信息
        DataSourceBaseInfoBean dataSourceBase = super
                .getDataSourceInfoBean(dataSourceName);
        
        // 数据读取不为空，则搭建还连接
        if (dataSourceBase != null) {
            
            // 连接数据库驱动名称
            String dbDriverNameString = getDriverName(
                    dataSourceBase.getDatabaseType());
            // 连接地址
            String url = dataSourceBase.getDataBaseUrl();
            // 用户名
            String username = dataSourceBase.getUserName();
            // 密码
            String password = dataSourceBase.getPassWord();
            try {
                // A type with no known prefix leaves the driver name null; forName then throws,
                // and the catch below turns that into a null result.
                Class.forName(dbDriverNameString);
                // DriverManager：管理一组JDBC驱动程序的基本服务。
                conn = DriverManager.getConnection(url, username, password);
            } catch (Exception e) {
                logger.error(e);
            }
        } else
            logger.info("DataSourceBaseInfoBean is null");
        return conn;
    }
    
    /**
     * 获取数据库驱动
     * 
     * @param databaseType
     * @return
     */
    private String getDriverName(final String databaseType) {
        String driverNameString = null;
        
        String dbtype = databaseType.toUpperCase();
        // The test is on prefixes of the upper-cased type: "oracle11g" becomes "ORACLE11G" and
        // gives the Oracle driver, while "MySQL" matches neither branch and returns null.
        if (dbtype != null && dbtype.startsWith("ORACLE")) {
            driverNameString = IDBDriverName.Oracle_Driver;
        } else if (dbtype != null && dbtype.startsWith("SQLSERVER")) {
            driverNameString = IDBDriverName.SQLServer_Driver;
        }
        return driverNameString;
    }
    
}
