package com.galnovex.uapunit.util;

import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Properties file helpers.
 * 
 * 
 * @see      com.galnovex.uapunit.util - class  PropertiesUtil
 */
public class PropertiesUtil {

	private static final Logger logger = LoggerFactory.getLogger(PropertiesUtil.class);

	/**
	 * Loads the properties file. A missing, unreadable or malformed file is logged and gives an
	 * empty Properties, so every lookup returns null.
	 * 
	 * @param file	the properties file
	 * @return	the loaded properties
	 */
	public static Properties getProperties(File file) {
		Properties properties = new Properties();
		// A null file throws NullPointerException, which is not caught here.
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		} catch (IOException | IllegalArgumentException e) {
			// A code starting with E logs at error level, with the exception as both message
			// argument and cause.
			logger.log("E0001", new Object[] { e }, e);
		}
		return properties;
	}

}
