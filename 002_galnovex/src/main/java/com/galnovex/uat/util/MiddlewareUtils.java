package com.galnovex.uat.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class MiddlewareUtils {
	private static final Logger logger = Logger.getLogger(MiddlewareUtils.class);

	/**
	 * 读取uapProp.properties文件获取ncHomePath路径
	 * 
	 * @return
	 * @throws Exception
	 */
	public String getMDENCHome() throws Exception {

		String ncHomePath = null;
		// The properties file is always read from this fixed directory.
		String uapPropPath = "C:/Temp/uap";
		String upaPropFilePath = uapPropPath + File.separator + "uapProp.properties";
		InputStream inputStream = null;
		try {
			Properties props;
			props = new Properties();
			inputStream = new BufferedInputStream(new FileInputStream(upaPropFilePath));
			props.load(inputStream);
			ncHomePath = props.getProperty("ncHomePath");
		} catch (Exception e) {
			// A missing or unreadable file is only logged and gives null, which isRunTestNG treats
			// as NO.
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
			// getResource("") gives this class's package directory; it can return null when the
			// class is loaded from a jar.
			classpath = getClass().getResource("").getPath();
			logger.debug("classpath: " + classpath);
			File file = new File(classpath);
			currentPath = classpath;
			// The loop ends only when the path contains ".metadata" or the start directory has no
			// parent; file is never updated, so a null from rollParentPath fails on contains.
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
		// listFiles returns null for a path that is not a readable directory, which fails the
		// loop.
		File[] childrenFile = parentFile.listFiles();
		for (File file : childrenFile) {
			logger.debug("childrenFile: " + file.getPath());

			if (file.getPath().contains(".metadata")) {
				grandparentPath = file.getPath();
				break;
			} else {
				// Climbs two levels from a child, which lands one level above path.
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
		// A missing or empty ncHomePath means not running inside TestNG.
		if (mdeNCHome == null || ("").equals(mdeNCHome)) {

			return Status.RUNTESTNG_NO;
		}

		return Status.RUNTESTNG_YES;

	}
}
