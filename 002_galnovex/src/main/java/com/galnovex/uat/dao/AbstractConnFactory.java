package com.galnovex.uat.dao;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 连接数据库工厂类
 * 
 * <p>
 * 解析配置并连接数据库
 * 
 * <p>
 */
public abstract class AbstractConnFactory {
	private static final String dbConfigFileName = "resources/configure/test_data_source.xml";
	IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
	private static final Logger logger = Logger
			.getLogger(AbstractConnFactory.class);

	public DataSourceBaseInfoBean getDataSourceInfoBean(String dataSourceName) {
		File dbConfigFile = UATResources.getDatasourceConf();
		String dataSourcePathString = "./root/dataSource[dataSourceName='" + dataSourceName + "']";
		List<DataSourceBaseInfoBean> dataSourceBaseList = dataSourceInfoReader
				.getDataSourceBaseInfo(dbConfigFile.getAbsolutePath(),
						dataSourcePathString);
		DataSourceBaseInfoBean dataSourceBase = null;
		if (null == dataSourceBaseList || 0 == dataSourceBaseList.size()) {
			logger.info("dataSource is null!");
		} else {
			dataSourceBase = dataSourceBaseList.get(0);
		}
		return dataSourceBase;
	}

	/**
	 * 直接获取数据链接
	 * 
	 * @return Connection中间件连接类
	 */
	public abstract Connection getConnection(String dataSourceName);
}
