package com.galnovex.uat.context;

import com.galnovex.uat.context.bean.DataSourceContextBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.impl.LogFileManagerImpl;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;
import com.galnovex.uat.context.itf.ILogFileManager;
import com.galnovex.uat.util.MiddlewareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * @ClassName: VerifyContext
 * @Description: 验证上下文，供验证外部访问的接口
 * 
 */

public class VerifyContext {

	private static Logger logger = Logger.getLogger(VerifyContext.class);

	/**
	 * @Title: initLogFile
	 * @Description: 初始化日志文件状态
	 * @param fPath
	 *            文件路径
	 */
	public static void initLogFile(String fPath) {
		// A fresh manager per call; the status it updates lives in the shared FileStatusSingleton.
		ILogFileManager logFileManager = new LogFileManagerImpl();

		// update log file status
		logFileManager.updateLogFileStatus(fPath);
	}

	/**
	 * @Title: initDataSource
	 * @Description: 初始化数据源上下文
	 * @param dataSourceName
	 *            数据源名称
	 */
	public static void initDataSource(String dataSourceName) {
		// Blank names are only logged; the shared context keeps whatever it held before.
		if (dataSourceName == null || "".equals(dataSourceName.trim())) {
			logger.info("dataSourceName is null or empty!");
		} else {
			setDataSourceContext(dataSourceName);
		}
	}

	/**
	 * @Title: initDataSource
	 * @Description: 初始化数据源上下文
	 * @param dataSourceNames
	 *            数据源名称列表
	 */
	public static void initDataSource(List<String> dataSourceNames) {
		if (dataSourceNames == null || dataSourceNames.size() == 0) {
			logger.info("dataSourceNames is null!");
		} else {
			// Each call replaces the whole context, so only the last name in the list survives.
			for (String dataSourceName : dataSourceNames) {
				setDataSourceContext(dataSourceName);
			}
		}

	}

	/**
	 * 根据数据源名称获取数据源的基本信息，并用该数据源替换数据源上下文中的Map和名称列表
	 * 
	 * @param dataSourceName
	 *            要获取的数据源名
	 */
	private static void setDataSourceContext(String dataSourceName) {
		// Shared singleton; the writes below are not synchronized.
		DataSourceContextBean dataSourceContextBean = DataSourceContext
				.getInstance();
		IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
		String propPathString = MiddlewareUtils.getPropPath();
		// The name is concatenated into the XPath unescaped, so a quote in it breaks the
		// expression.
		List<DataSourceInfoBean> dataSourceInfoBeanList = dataSourceInfoReader
				.getDataSourceInfo(propPathString,
						"./root/dataSource[dataSourceName='" + dataSourceName
								+ "']");
		// When nothing matches, the existing context is left unchanged rather than cleared.
		if (dataSourceInfoBeanList == null
				|| dataSourceInfoBeanList.size() == 0) {
			logger.info("dataSource is null");
		} else if (1 == dataSourceInfoBeanList.size()) {
			Map<String, DataSourceInfoBean> dataSourceMap = new HashMap<String, DataSourceInfoBean>();
			List<String> dataSourceNameList = new ArrayList<String>();

			DataSourceInfoBean dataSourceInfoBean = dataSourceInfoBeanList
					.get(0);
			dataSourceNameList.add(dataSourceName);
			dataSourceMap.put(dataSourceName, dataSourceInfoBean);

			// New list and map replace the old ones, dropping every data source set earlier.
			dataSourceContextBean.setDataSourceNameList(dataSourceNameList);
			dataSourceContextBean.setDataSourceMap(dataSourceMap);
		} else {
			Map<String, DataSourceInfoBean> dataSourceMap = new HashMap<String, DataSourceInfoBean>();
			List<String> dataSourceNameList = new ArrayList<String>();

			// With several matches only the first is used; the rest are logged and ignored.
			DataSourceInfoBean dataSourceInfoBean = dataSourceInfoBeanList
					.get(0);
			dataSourceNameList.add(dataSourceName);
			dataSourceMap.put(dataSourceName, dataSourceInfoBean);

			dataSourceContextBean.setDataSourceNameList(dataSourceNameList);
			dataSourceContextBean.setDataSourceMap(dataSourceMap);
			logger.info("datasource is not the only");
		}
	}

}
