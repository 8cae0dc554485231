package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.bean.SimpleElementBean;
import com.galnovex.uat.context.itf.IConfigureManager;
import com.galnovex.uat.util.MiddlewareUtils;
import com.galnovex.uat.util.XmlUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/** 
* @className: ConfigureManagerImpl
* @description: 配置管理实现类 
*/
public class ConfigureManagerImpl implements IConfigureManager {
	private static final Logger logger = Logger
			.getLogger(ConfigureManagerImpl.class);

	/** 
	* @Title: addDataSource
	* @Description: 添加数据源
	* @param fPath   参数文件
	*/
	@Override
	public void addDataSource(String fPath) {
		// This bean gets a name but is never passed on; the properties are written directly.
		SimpleElementBean simpleElementBean = new SimpleElementBean();
		String propPath = MiddlewareUtils.getPropPath();

		try {
			if (fPath != null) {
				// try-with-resources closes the stream even when adding the element fails.
				try (InputStream inputStream = new FileInputStream(fPath)) {
					Properties properties = new Properties();
					properties.load(inputStream);
					simpleElementBean.setName("dataSource");
					// Appends a new dataSource element under root, with no check for a duplicate
					// name.
					XmlUtils.addElement(propPath, "./root", "dataSource", properties);
				}
			} else {
				logger.info("fPath is null");
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/** 
	* @Title: editDateSource
	* @Description: 编辑数据源 
	* @param parentXpath  
	* @param elementBean
	*/
	@Override
	public void editDateSource(String parentXpath, SimpleElementBean elementBean) {
		String propPath = MiddlewareUtils.getPropPath();

		// Writes directly to the shared config file at propPath.
		XmlUtils.setElementValue(propPath, parentXpath, elementBean);
	}

}
