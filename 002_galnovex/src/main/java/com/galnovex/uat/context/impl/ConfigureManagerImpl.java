package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.context.bean.SimpleElementBean;
import com.galnovex.uat.context.itf.IConfigureManager;
import com.galnovex.uat.util.XmlUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ConfigureManagerImpl implements IConfigureManager {

	private static final Logger logger = Logger
			.getLogger(ConfigureManagerImpl.class);

	@Override
	public void addDataSource(String fPath) {
		
		SimpleElementBean simpleElementBean = new SimpleElementBean();
		// 对应于 runtime.properties.xml
		String propPath = MiddlewareUtil.getRuntimePropXMLPath();

		// 从fPath读取属性文件, 写入runtime.properties.xml
		InputStream inputStream = null;
		
		try {
				
			// A null path only logs. A path that is missing or unreadable is caught by the generic
			// handler, and the XML file is left unchanged.
			if (fPath != null) {
				inputStream = new FileInputStream(fPath);
				Properties properties = new Properties();
				properties.load(inputStream);
				
				// 设置元素名字为 dataSource
				// 这里不能改变
				simpleElementBean.setName("dataSource");
				// 添加从文件中获得的信息
				XmlUtils.addElement(propPath, "./root", "dataSource",
						properties);
			} else {
				logger.info("fPath is null");
			}

		} catch (Exception e) {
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
	}

	@Override
	public void editDateSource(String parentXpath, SimpleElementBean elementBean) {

		// 对应于 runtime.properties.xml
		String propPath = MiddlewareUtil.getRuntimePropXMLPath();
		XmlUtils.setElementValue(propPath, parentXpath, elementBean);
	}

}
