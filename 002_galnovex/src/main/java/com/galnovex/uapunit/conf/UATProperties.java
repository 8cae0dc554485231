/*
 * Defines the keys of the uat.properties file and keeps its loaded contents in a static field that
 * reset() fills from the file UATResources locates. Until reset() runs the field is null, so
 * reset() must be called before getUATProperty or getAppLogFile. getAppLogFile turns the
 * semicolon-separated log path setting into paths that use the platform separator.
 */
package com.galnovex.uapunit.conf;

import com.galnovex.uapunit.util.PropertiesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * UAT配置文件定义
 * */
public class UATProperties {

	/** 全局配置文件夹，存放全局配置文件 */
	public static final String RESOURCE_GLOBLE_CONF = "nc_configure_dir";

	/** 测试数据配置文件夹，存放测试数据配置文件 */
	public static final String RESOURCE_DATA_CONF = "testdata_config_dir";

	/** 测试数据spring文件夹，存放spring数据配置文件 */
	public static final String RESOURCE_DATA_SPRING = "testdata_springfile_dir";

	/** 测试数据对象配置文件夹，存放对象数据配置文件 */
	public static final String RESOURCE_DATA_OBJECT = "testdata_objectfile_dir";

	/** 测试数据excel配置文件夹，存放excel数据配置文件 */
	public static final String RESOURCE_DATA_EXCEL = "testdata_excelfile_dir";

	/** 测试数据备份文件夹，存放数据备份文件 */
	public static final String RESOURCE_DATA_BACKUP = "testdata_backup_dir";

	/** 用户名 */
	public static final String USERNAME = "login_username";

	/** 密码 */
	public static final String PASSWORD = "login_password";

	/** NC产品安装目目录配置 */
	public static final String NC_HOME = "nc_home";

	/** 默认数据源 */
	public static final String DEFAULT_DATASOURCE = "default_datasource";

	/** 是否启用UAT Log */
	public static final String SWITCH_LOG = "uatlog_switch";
	/**
	 * 数据备份文件位置属性定义
	 */
	public static final String BACK_DATABASE_FILE = "data_backup_file";
	/**
	 * 服务是否启动判断标志
	 */
	public static final String SERVER_START = "serverstart";
	/**
	 * NC日志文件地址，多个以分号分隔
	 */
	private static final String APP_LOG_FILE = "log_file";

	private static Properties uatProperties;

	public static void reset() {
		uatProperties = PropertiesUtil.getProperties(UATResources.getUatPropertiesFile());
	}

	/*
	 * 不提供set方法
	 */
	public static String getUATProperty(String key) {
		return uatProperties.getProperty(key);
	}

	public static List<String> getAppLogFile() {
		List<String> ncLogPathList = new ArrayList<String>();
		String appLogFiles = uatProperties.getProperty(APP_LOG_FILE);
		// A missing key yields an empty list, not null.
		if (appLogFiles != null) {
			String[] ncLogPathArr = appLogFiles.split(";");
			for (String logPath : ncLogPathArr) {
				StringBuffer nclogPathBF = new StringBuffer();
				// Each path is split on / and rejoined with File.separator, so the setting can use
				// forward slashes on any platform.
				String[] nclogStrings = logPath.split("/");
				for (String nclogPart : nclogStrings) {

					nclogPathBF.append(nclogPart).append(File.separator);
				}
				// Deleting the last character drops the separator the loop appended after the
				// final part; with a backslash separator, logs/nc.log becomes logs\nc.log.
				ncLogPathList.add(nclogPathBF.deleteCharAt(nclogPathBF.length() - 1).toString());
			}
		}
		return ncLogPathList;
	}
}
