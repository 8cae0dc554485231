/*
 * Fills a DataSourceInfoBean from a SQL Server JDBC URL, splitting first on semicolons and then
 * splitting the address part on colons.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.itf.IDataSourceSplit;

import org.apache.log4j.Logger;

/**
 * 功能描述：拆分数据源URL，分别获取IP,Port,DataBase信息
 * 
 * 
 */
public class SqlServerDataSourceSpletImpl implements IDataSourceSplit {
	
	private static final Logger logger = Logger.getLogger(SqlServerDataSourceSpletImpl.class);
	@Override
	public DataSourceInfoBean getDataSourceInfoBean(String databaseUrl,
			String databaseType) {
		DataSourceInfoBean dataSourceInfoBean = new DataSourceInfoBean();
		// jdbc:sqlserver://203.0.113.11:1433;DatabaseName=sampledb, the port may be left out
		String[] urlStringsTem = databaseUrl.split(";");
		String[] urlStrings = urlStringsTem[0].split(":");
		
		//对异常情况进行处理
		if(urlStrings!=null&&urlStringsTem!=null){
			// A URL with no semicolon makes the ID lookup throw; the error is logged, and the IP,
			// name and port already set stay in place.
			try{
				dataSourceInfoBean.setDataBaseIP(urlStrings[2].substring(2));
				dataSourceInfoBean.setDataBaseName(urlStrings[1]);
				// Without a port the split has three parts, and the port is set to null.
				dataSourceInfoBean.setDataBasePort(urlStrings.length > 3 ? urlStrings[3] : null);
				// Takes the value after '=' in the first property following the host, for example
				// sampledb.
				dataSourceInfoBean.setDataBaseID(urlStringsTem[1].split("=")[1]);
			}
			catch(Exception e){
				logger.error(e);
			}
		}else{
			logger.info("url is null");
		}
		// DataBaseVersion解析
		dataSourceInfoBean.setDataBaseVer(databaseType.substring(9));
		return dataSourceInfoBean;
	}

}
