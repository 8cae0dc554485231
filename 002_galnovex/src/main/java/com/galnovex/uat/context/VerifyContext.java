/*
 * Prepares verification state from outside callers. initLogFile records the current end of a log
 * file, using LogFileManagerImpl when GlobalParam reports the legacy runtime and AppLogMgrImpl
 * otherwise. initDataSource looks up named data sources in the runtime properties XML and stores
 * them in the shared DataSourceContext singleton. The single-name overload swaps in new one-entry
 * collections. The list overload empties the context first and then adds each match.
 */
package com.galnovex.uat.context;

import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.bean.DataSourceContextBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.impl.AppLogMgrImpl;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.impl.LogFileManagerImpl;
import com.galnovex.uat.context.itf.IAppLogFileMgr;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;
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
		// The legacy manager is used and the method returns, so the AppLogMgrImpl path below never
		// runs in that mode.
		if (GlobalParam.isLegacyRuntime()) {
			new LogFileManagerImpl().updateLogFileStatus(fPath);
			return;
		}
		// The constructor reads the first configured app log path, so the configured list must
		// hold at least one entry or get(0) throws.
		IAppLogFileMgr logFileManager = new AppLogMgrImpl();
		logFileManager.updateLogFileStatus(fPath);
	}
	/**
	 * @param dataSourceName 一个数据源的names
	 * 初始化orm数据源并设置context
	 */
	public static void initDataSource(String dataSourceName){

		// 如果数据源不为null 则 设置ORM数据源,并设置Context
		if (dataSourceName != null
				&& !"".equals(dataSourceName.trim())) {
			// 设置数据源以及数据源的名字列表
			setDataSourceContext(dataSourceName, false);
		} else {
			// Whitespace-only names also land here, and the context is left as it was.
			logger.info("dataSourceName is null or empty!");
		}
	}
	/**
	 * @param dataSourceNames 数据源的name列表
	 * 初始化orm数据源并设置context
	 */
	public static void initDataSource(List<String> dataSourceNames) {

		// 如果数据源不为null, 则 设置ORM数据源
		if (dataSourceNames != null
				&& dataSourceNames.size() != 0) {

			// The context then holds every name of the list that is found.
			DataSourceContext.getInstance().setDataSourceNameList(new ArrayList<String>());
			// Both collections are emptied before the loop, so entries from earlier calls do not
			// survive.
			DataSourceContext.getInstance().setDataSourceMap(new HashMap<String, DataSourceInfoBean>());
			// A name with no match is logged and skipped. A name listed twice appears twice in the
			// name list, but only once in the map, because the second put overwrites the first.
			for (String dataSourceName : dataSourceNames) {
				// 设置数据源以及数据源的名字列表
				setDataSourceContext(dataSourceName, true);
			}
		} else {
			// An empty list also lands here, leaving the context unchanged.
			logger.info("dataSourceNames is null!");
		}
	}
	
	

	/**
	 * 根据数据源名称获取数据源的基本信息，并用该数据源替换数据源上下文中的Map和名称列表
	 * 
	 * Without add, the name list and map on the shared context are replaced with single-entry
	 * collections; with add (the list overload), the name is added to them.
	 */
	private static void setDataSourceContext(String dataSourceName, boolean add) {

		DataSourceContextBean dataSourceContextBean = DataSourceContext.getInstance();

		IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();

		// runtime.properties.xml文件所在路径
		String propPathString = GlobalParam.isLegacyRuntime() ? MiddlewareUtils.getPropPath() : MiddlewareUtil.getRuntimePropXMLPath();

		// 获得数据源文件中指定名字的数据源信息
		List<DataSourceInfoBean> dataSourceInfoBeanList = dataSourceInfoReader
				.getDataSourceInfo(propPathString,
						"./root/dataSource[dataSourceName='" + dataSourceName
								+ "']");

		// With no match nothing is written, so in single-name mode the context keeps its previous
		// entries.
		if (null == dataSourceInfoBeanList
				|| dataSourceInfoBeanList.size() == 0) {
			logger.info("dataSource is null");
		} else {
			if (1 == dataSourceInfoBeanList.size()) {

				// With add set, the name joins the collections already in the context. Otherwise
				// new collections replace them, so earlier names are dropped.
				Map<String, DataSourceInfoBean> dataSourceMap = add ? dataSourceContextBean.getDataSourceMap() : new HashMap<String, DataSourceInfoBean>();
				List<String> dataSourceNameList = add ? dataSourceContextBean.getDataSourceNameList() : new ArrayList<String>();

				DataSourceInfoBean dataSourceInfoBean = dataSourceInfoBeanList
						.get(0);
				dataSourceNameList.add(dataSourceName);
				dataSourceMap.put(dataSourceName, dataSourceInfoBean);

				// 设置DataSourceContext的DataSourceNameList属性
				dataSourceContextBean.setDataSourceNameList(dataSourceNameList);
				dataSourceContextBean.setDataSourceMap(dataSourceMap);

			} else {
				// Several matches are handled like one: only the first is stored, and the extra
				// ones are only logged.
				Map<String, DataSourceInfoBean> dataSourceMap = add ? dataSourceContextBean.getDataSourceMap() : new HashMap<String, DataSourceInfoBean>();
				List<String> dataSourceNameList = add ? dataSourceContextBean.getDataSourceNameList() : new ArrayList<String>();

				// 由于dataSourceName是唯一的, 所以应该只对应一个dataSource
				DataSourceInfoBean dataSourceInfoBean = dataSourceInfoBeanList
						.get(0);
				dataSourceNameList.add(dataSourceName);
				dataSourceMap.put(dataSourceName, dataSourceInfoBean);

				// 设置DataSourceContext的DataSourceNameList属性
				dataSourceContextBean.setDataSourceNameList(dataSourceNameList);
				dataSourceContextBean.setDataSourceMap(dataSourceMap);

				logger.info("datasource is not  only");
			}
		}
	}

}
