package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uat.conf.GlobalParam;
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
		// 对应于 runtime.properties.xml
		String propPath = GlobalParam.isLegacyRuntime() ? MiddlewareUtils.getPropPath() : MiddlewareUtil.getRuntimePropXMLPath();

		// 从fPath读取属性文件, 写入runtime.properties.xml
		try {
			if (fPath != null) {
				// try-with-resources closes the stream even when adding the element fails.
				try (InputStream inputStream = new FileInputStream(fPath)) {
					Properties properties = new Properties();
					properties.load(inputStream);
					// 设置元素名字为 dataSource
					// 这里不能改变
					simpleElementBean.setName("dataSource");
					// 添加从文件中获得的信息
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
		// 对应于 runtime.properties.xml
		String propPath = GlobalParam.isLegacyRuntime() ? MiddlewareUtils.getPropPath() : MiddlewareUtil.getRuntimePropXMLPath();

		// Writes directly to the shared config file at propPath.
		XmlUtils.setElementValue(propPath, parentXpath, elementBean);
	}

}
