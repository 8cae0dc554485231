/*
 * Reads test-run settings from uat.properties under the test class path and turns slash-separated
 * path values into paths built with the platform separator. Every getter goes through
 * getUATProperties, so each call reopens the file and sees its current contents. getMDENCHome
 * reads a home path from a properties file at a fixed location, and isRunTestNG reports a status
 * from whether that path is present. getMetadataPath walks up from this class's location toward a
 * directory whose path contains .metadata.
 */
package com.galnovex.uat.util;

import com.galnovex.uat.conf.GlobalParam;

import java.io.BufferedInputStream;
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
		StringBuffer uapHomePath = new StringBuffer();
		Properties prop = getUATProperties();
		String uapHomePathTem = prop.getProperty("nc_home");
		// Each segment is followed by a separator, so the result always ends with one. A leading
		// slash survives as an empty first segment, e.g. "/opt/nc" gives "/opt/nc/" on Unix and
		// "\opt\nc\" on Windows. A missing nc_home key makes split throw NullPointerException.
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
		String propPathTem = GlobalParam.getTestClassPath() + prop.getProperty("nc_config_file");
		for (String propPathSplet : propPathTem.split("/")) {
			propPath.append(propPathSplet);
			propPath.append(File.separator);
		}
		// The trailing separator is dropped here because the value names a file, e.g.
		// "conf/a.properties" becomes "conf\a.properties" on Windows.
		propPath.deleteCharAt(propPath.length() - 1);
		return propPath.toString();

	}

	public static List<String> getNCLogPath() {
		Properties prop = getUATProperties();

		List<String> ncLogPathList = new ArrayList<String>();
		String ncLogPaths = prop.getProperty("log_file");
		// A missing log_file key yields an empty list, never null.
		if (ncLogPaths != null) {
			// Entries are separated by ';' and each is converted as in getPropPath, e.g.
			// "logs/a.log;logs/b.log" gives two paths without trailing separators.
			for (String ncLogPath : ncLogPaths.split(";")) {
				StringBuffer nclogPathBF = new StringBuffer();
				for (String pathPart : ncLogPath.split("/")) {
					nclogPathBF.append(pathPart);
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
		// The result is null when the key is missing. The same applies to the getters below.
		return prop.getProperty("uatlog_switch");
	}

	/**
	 * Reads the same serverstart key as getServerStart.
	 */
	public static String getUATServerSwitch() {
		Properties prop = getUATProperties();
		return prop.getProperty("serverstart");
	}

	public static String getAppName() {
		Properties prop = getUATProperties();
		return prop.getProperty("app_name");
	}

	public static String getAppVersion() {
		Properties prop = getUATProperties();
		return prop.getProperty("app_version");
	}

	public static String getServerStart() {
		Properties prop = getUATProperties();
		return prop.getProperty("serverstart");
	}

	public static String getConfFileDir() {
		Properties prop = getUATProperties();
		return prop.getProperty("nc_configure_dir");
	}

	public static String getSpringFileDir() {
		Properties prop = getUATProperties();
		return prop.getProperty("testdata_springfile_dir");
	}

	public static String getExcelFileDir() {
		Properties prop = getUATProperties();
		return prop.getProperty("testdata_excelfile_dir");
	}

	public static String getObjectFileDir() {
		Properties prop = getUATProperties();
		return prop.getProperty("testdata_objectfile_dir");
	}

	/**
	 * The file is read again on every call, with no caching. On any failure the errors are logged
	 * and an empty Properties is returned, so every key lookup gives null.
	 */
	public static java.util.Properties getUATProperties() {
		java.util.Properties properties = new java.util.Properties();
		InputStream inputStream = null;
		try {
			String conf_file = GlobalParam.getTestClassPath() + "resources/configure/uat.properties";
			inputStream = new FileInputStream(new File(conf_file));
			properties.load(inputStream);
			// The finally block still closes the stream before this return completes.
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

	/**
	 * 读取uapProp.properties文件获取ncHomePath路径
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMDENCHome() throws Exception {

		String ncHomePath = null;
		// This location is fixed. If the file is missing, the error is logged and null is
		// returned, but an IOException from close still propagates to the caller.
		String uapPropPath = "C:/Temp/uap";
		String uapPropFilePath = uapPropPath + File.separator + "uapProp.properties";
		InputStream inputStream = null;
		try {
			Properties props;
			props = new Properties();
			inputStream = new BufferedInputStream(new FileInputStream(uapPropFilePath));
			props.load(inputStream);
			ncHomePath = props.getProperty("ncHomePath");
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return ncHomePath;
	}

	/**
	 * 获得.metadata文件夹的路径
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMetadataPath() throws Exception {
		String metadataPath = null;
		String currentPath = null;
		String classpath = null;

		try {
			classpath = getClass().getResource("").getPath();
			logger.debug("classpath: " + classpath);
			File file = new File(classpath);
			currentPath = classpath;
			// Each pass replaces currentPath with rollParentPath's result. Any exception along the
			// way, including one from calling contains on a null result, is logged and leaves
			// metadataPath null.
			while (!currentPath.contains(".metadata") && file.getParent() != null) {
				currentPath = rollParentPath(currentPath);
			}
			metadataPath = currentPath;

		} catch (Exception e) {
			logger.error(e);
		}

		logger.debug("metadataPath: " + currentPath);
		return metadataPath;
	}

	/**
	 * 遍历指定路径下的子目录
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	private String rollParentPath(String path) throws Exception {
		String grandparentPath = null;
		File parentFile = new File(path);
		// Returns the path of the first child whose path contains .metadata. Otherwise it returns
		// the grandparent of the last child listed, which is this path's parent, e.g. "/w/p/bin"
		// gives "/w/p". An empty directory gives null, and for a non-directory listFiles returns
		// null, so the loop throws.
		File[] childrenFile = parentFile.listFiles();
		for (File file : childrenFile) {
			logger.debug("childrenFile: " + file.getPath());

			if (file.getPath().contains(".metadata")) {
				grandparentPath = file.getPath();
				break;
			} else {
				grandparentPath = file.getParentFile().getParent();
			}

		}
		logger.debug("grandparentPath: " + grandparentPath);

		return grandparentPath;
	}

	public static String isRunTestNG() {

		MiddlewareUtils middlewareUtils = new MiddlewareUtils();
		String mdeNCHome = null;
		try {
			mdeNCHome = middlewareUtils.getMDENCHome();
		} catch (Exception e) {
			logger.error(e);
		}
		// A null or empty home path, including one lost to a read error, returns RUNTESTNG_NO.
		if (mdeNCHome == null || ("").equals(mdeNCHome)) {

			return Status.RUNTESTNG_NO;
		}

		return Status.RUNTESTNG_YES;

	}
}
