package com.galnovex.uat.util;

import com.galnovex.uat.conf.GlobalParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MiddlewareUtils {

	private static final Logger logger = Logger.getLogger(MiddlewareUtils.class);

	/**
	 * 读取中间件路径
	 */
	public static String getUAPHomePath() {
		// Splits on "/" and adds the platform separator after each part, so the result always ends
		// with a separator.
		StringBuffer uapHomePath = new StringBuffer();
		Properties prop = getUATProperties();
		String uapHomePathTem = prop.getProperty("nc_home");
		for (String uapHomePathSplet : uapHomePathTem.split("/")) {
			uapHomePath.append(uapHomePathSplet);
			uapHomePath.append(File.separator);
		}
		return uapHomePath.toString();
	}

	/**
	 * 读取配置文件路径
	 */
	public static String getPropPath() {

		StringBuffer propPath = new StringBuffer();
		Properties prop = getUATProperties();
		// Relative to the test class path. The trailing separator is removed below, unlike in
		// getUAPHomePath.
		String propPathTem = GlobalParam.getTestClassPath() + prop.getProperty("nc_config_file");
		for (String propPathSplet : propPathTem.split("/")) {
			propPath.append(propPathSplet);
			propPath.append(File.separator);
		}
		propPath.deleteCharAt(propPath.length() - 1);
		return propPath.toString();

	}

	/**
	 * log_file may list several paths separated by ";". Each one gets platform separators with no
	 * trailing one. If the key is absent the list is empty.
	 */
	public static List<String> getNCLogPath() {
		Properties prop = getUATProperties();

		List<String> ncLogPathList = new ArrayList<String>();
		String ncLogPaths = prop.getProperty("log_file");
		if (ncLogPaths != null) {
			for (String string : ncLogPaths.split(";")) {
				StringBuffer nclogPathBF = new StringBuffer();
				for (String stringTem : string.split("/")) {
					nclogPathBF.append(stringTem);
					nclogPathBF.append(File.separator);
				}
				ncLogPathList.add(nclogPathBF.deleteCharAt(nclogPathBF.length() - 1).toString());
			}
			return ncLogPathList;
		} else {
			return ncLogPathList;
		}
	}

	public static String getUATLogSwitch() {
		Properties prop = getUATProperties();
		// The new String is replaced right away; the result is null when the key is missing. The
		// same applies to the getters below.
		String uatLogSwitch = new String();
		uatLogSwitch = prop.getProperty("uatlog_switch");
		return uatLogSwitch;
	}

	/**
	 * Reads the same "serverstart" key as getServerStart.
	 */
	public static String getUATServerSwitch() {
		Properties prop = getUATProperties();
		String uatServerSwitch = new String();
		uatServerSwitch = prop.getProperty("serverstart");
		return uatServerSwitch;
	}

	public static String getAppName() {
		Properties prop = getUATProperties();
		String appName = new String();
		appName = prop.getProperty("app_name");
		return appName;
	}

	public static String getAppVersion() {
		Properties prop = getUATProperties();
		String appVersion = new String();
		appVersion = prop.getProperty("app_version");
		return appVersion;
	}

	public static String getServerStart() {
		Properties prop = getUATProperties();
		String uatServerSwitch = new String();
		uatServerSwitch = prop.getProperty("serverstart");
		return uatServerSwitch;
	}

	public static String getConfFileDir() {
		Properties prop = getUATProperties();
		String appVersion = new String();
		appVersion = prop.getProperty("nc_configure_dir");
		return appVersion;
	}

	public static String getSpringFileDir() {
		Properties prop = getUATProperties();
		String appVersion = new String();
		appVersion = prop.getProperty("testdata_springfile_dir");
		return appVersion;
	}

	public static String getExcelFileDir() {
		Properties prop = getUATProperties();
		String appVersion = new String();
		appVersion = prop.getProperty("testdata_excelfile_dir");
		return appVersion;
	}

	public static String getObjectFileDir() {
		Properties prop = getUATProperties();
		String appVersion = new String();
		appVersion = prop.getProperty("testdata_objectfile_dir");
		return appVersion;
	}

	/**
	 * The file is read again on every call, with no caching. A leading "file:/" is removed so a
	 * URL-style class path still opens as a file. On any failure the errors are logged and an
	 * empty Properties is returned, so every key lookup gives null.
	 */
	public static java.util.Properties getUATProperties() {
		java.util.Properties properties = new java.util.Properties();
		InputStream inputStream = null;
		try {
			String conf_file = GlobalParam.getTestClassPath() + "resources/configure/uat.properties";
			inputStream = new FileInputStream(new File(conf_file.replace("file:/", "")));
			properties.load(inputStream);
			return properties;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return properties;
	}

}
