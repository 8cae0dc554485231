/*
 * Fills a DataSourceInfoBean from an Oracle thin JDBC URL by splitting it on colons, and takes the
 * version from the database type string.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.itf.IDataSourceSplit;

import org.apache.log4j.Logger;

/**
 * 功能描述：拆分数据源URL，分别获取IP,Port,DataBase信息
 * 
 */
public class OracleDataSourceSpletImpl implements IDataSourceSplit {

	private static final Logger logger = Logger
			.getLogger(OracleDataSourceSpletImpl.class);

	@Override
	public DataSourceInfoBean getDataSourceInfoBean(String databaseUrl,
			String databaseType) {
		DataSourceInfoBean dataSourceInfoBean = new DataSourceInfoBean();
		// 应对情况jdbc:oracle:thin:@203.0.113.10:1521:orcl
		String[] urlStrings = databaseUrl.split(":");

		// 对url异常情况进行处理
		if (urlStrings != null && 6 == urlStrings.length) {
			try {
				dataSourceInfoBean.setDataBaseIP(urlStrings[3].substring(1));
				dataSourceInfoBean.setDataBaseName(urlStrings[1]);
				dataSourceInfoBean.setDataBasePort(urlStrings[4]);
				dataSourceInfoBean.setDataBaseID(urlStrings[5]);
			} catch (Exception e) {
				logger.error(e);
			}
		}// end if
		else {
			logger.error("database url format is not correct");
		}
		// DataBaseVersion解析
		dataSourceInfoBean.setDataBaseVer(databaseType.substring(6));

		return dataSourceInfoBean;
	}

}
