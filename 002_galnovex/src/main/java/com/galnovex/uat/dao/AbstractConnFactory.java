/*
 * Serves as the base for connection factories: subclasses implement getConnection, while this
 * class looks up one data source's configuration by name. The lookup XML comes from the test class
 * path in the legacy runtime and from UATResources otherwise.
 */
package com.galnovex.uat.dao;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 连接工厂
 * 连接数据库工厂类
 * 
 * <p>
 * 解析配置并连接数据库
 * 
 * <p>
 */
public abstract class AbstractConnFactory {
	/**
	 * 数据库配置文件名
	 */
	private static final String dbConfigFileName = "resources/configure/test_data_source.xml";
	/**
	 * 数据源读取工具类
	 */
	IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
	/**
	 * 日志
	 */
	private static final Logger logger = Logger
			.getLogger(AbstractConnFactory.class);

	/**
	 * 根据数据源名字获取数据源信息
	 * 
	 * @param dataSourceName
	 *            数据源名字
	 * @return DataSourceBaseInfoBean 数据源信息
	 */
	public DataSourceBaseInfoBean getDataSourceInfoBean(String dataSourceName) {
		// 拼接数据库配置文件的全路径 (legacy runtime: under the test class path)
		String dbConfigPath = GlobalParam.isLegacyRuntime() ? GlobalParam.getTestClassPath() + dbConfigFileName : UATResources.getDatasourceConf().getAbsolutePath();
		// 获取URL的表达式
		String dataSourcePathString = "./root/dataSource[dataSourceName='" + dataSourceName + "']";
		// 返回数据源信息
		List<DataSourceBaseInfoBean> dataSourceBaseList = dataSourceInfoReader
				.getDataSourceBaseInfo(dbConfigPath,
						dataSourcePathString);
		// The XPath selects entries whose dataSourceName equals the argument, so the name "main"
		// gives "./root/dataSource[dataSourceName='main']".
		DataSourceBaseInfoBean dataSourceBase = null;
		// A null or empty result only logs a message and leaves the bean null. When several
		// entries match, the first one is used.
		if (null == dataSourceBaseList || 0 == dataSourceBaseList.size()) {
			logger.info("dataSource is null!");
		} else {
			// 有且仅有一条信息符合条件，始终取第一条
			dataSourceBase = dataSourceBaseList.get(0);
		}
		// Returns null when nothing matched, so callers must check before using the bean.
		return dataSourceBase;
	}

	/**
	 * 获取数据库连接
	 * 直接获取数据链接
	 * 
	 * @return Connection中间件连接类
	 */
	public abstract Connection getConnection(String dataSourceName);
}
