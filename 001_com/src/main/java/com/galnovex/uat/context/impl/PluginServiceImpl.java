/*
 * Starts the business server by loading a Spring XML context from the configuration directory and
 * calling StartUpServer on its businessapp bean. Bean errors are logged at error level. Any other
 * failure is logged at info level with its stack trace printed, and neither kind is rethrown.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.itf.IBusinessServerManager;
import com.galnovex.uat.context.itf.IPluginService;
import com.galnovex.uat.util.MiddlewareUtils;

import java.io.File;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class PluginServiceImpl implements IPluginService {

	private static final Logger logger = Logger
			.getLogger(PluginServiceImpl.class);

	@Override
	public void startNC() {
		IBusinessServerManager testService = null;
		String CONFIG_PATH = "";
		// spring配置文件
		String BUSINESSSERVER_CONF_FILE = "uat_spring_conf.xml";
		// spring框架上下文
		ApplicationContext ctx = null;

		/**
		 * 文件读取路径
		 */
		CONFIG_PATH = MiddlewareUtils.getConfFileDir();
		/**
		 * 应用容器启动
		 */
		try {
			// The config file is found where the legacy base finds it: under the test class path
			// and the configured directory.
			String confFile = GlobalParam.getTestClassPath() + CONFIG_PATH + File.separator + BUSINESSSERVER_CONF_FILE;
			System.out.println(confFile);
			// The file: prefix makes Spring resolve the built path as a file-system URL.
			ctx = new FileSystemXmlApplicationContext("file:" + confFile);
			// The bean named businessapp must implement IBusinessServerManager, or the cast throws
			// ClassCastException, which the generic handler catches.
			testService = (IBusinessServerManager) ctx
					.getBean("businessapp");
			// 启动
			testService.StartUpServer();
		} catch (BeansException e) {
			logger.error(e);
		} catch (Exception e) {
			logger.info(e.toString());
			e.printStackTrace();
		}
	}

}
