package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.GlobalParam;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Builds a bean from an XML file under the test classpath directory plus configDir.
 * The new runtime returns a bean by id from spring.xml in configDir, resolved against the
 * test class directory.
 */
public class SpringConstruct implements IDataConstruct{

	private static final Logger logger = Logger.getLogger(SpringConstruct.class);
	
	private String  configDir;
	/* (non-Javadoc)
	 * @see com.galnovex.uat.datamanage.datagenerate.IDataConstruct#get(java.lang.Class, java.lang.Object[])
	 */
	@Override
	public Object get(Class<?> clazz, Object[] condition) {
		// The legacy base passes {fileName, beanId}; the new bases pass {beanId}.
		if (!GlobalParam.isLegacyRuntime()) {
			// condition[0] must be a non-empty bean id; a non-String value throws ClassCastException.
			if (condition == null || condition.length == 0
					|| StringUtils.isEmpty((String) condition[0])) {
				logger.error("parameter is not proper");
				return null;
			}
			String beanid = (String) condition[0];
			String spring;
			// Adds a separator only when configDir lacks one, so "conf" and "conf/" both give
			// conf/spring.xml.
			if(configDir.endsWith("/") || configDir.endsWith("\\")){
				spring =  configDir + "spring.xml";
			}else{
				spring =  configDir + File.separator + "spring.xml";
			}
			File springFile = new File(UATResources.getTestClassDir(), spring);
			// A new context is built on every call, so singleton beans are not shared between calls.
			ApplicationContext ctx = new FileSystemXmlApplicationContext("file:" + springFile.getAbsolutePath());
			return ctx.getBean(beanid);
		}
		if(condition != null && condition.length == 2 && condition[0] instanceof String && condition[1] instanceof String){
			String filename = (String) condition[0];
			String beanid = (String) condition[1];
			// ".xml" is added when missing, so both "data" and "data.xml" are accepted.
			if(!filename.endsWith(".xml")){
				filename += ".xml";
			}
			ApplicationContext ctx = null;
			try {
				// A new context is built on every call and is never closed, so singleton beans are
				// not shared between calls.
				ctx = new FileSystemXmlApplicationContext("file:" + GlobalParam.getTestClassPath()+File.separator+configDir+File.separator+filename);			
				return ctx.getBean(beanid);
			} catch (BeansException e) {
				logger.error(e);
			}
			
		}else{
			logger.error("parameter is not proper");
		}
		return null;
	}
	
	public String getConfigDir() {
		return configDir;
	}

	public void setConfigDir(String configDir) {
		this.configDir = configDir;
	}

	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {
		return null;
	}
}
