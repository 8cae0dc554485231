package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.GlobalParam;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * spring 测试数据生成的配制文件的设计
 * 
 *
 */
public class TestDataApplicationContext {

	private static final Logger logger = Logger.getLogger(TestDataApplicationContext.class);
	
	
	private static final String config = "resources/configure/uat_spring_conf.xml";
	/**
	 * Without volatile, other threads may not safely see the published context under
	 * double-checked locking.
	 */
	private static ApplicationContext ctx = null;
	
	//单例
	public static ApplicationContext getInstance(){
		
		if(ctx == null){
			synchronized(TestDataApplicationContext.class){
				if(ctx == null){
					try {
						// If construction fails, ctx stays null and the next call tries again.
						// The new runtime reads the file beside its test classes.
						ctx = GlobalParam.isLegacyRuntime() ? new ClassPathXmlApplicationContext(config) : new FileSystemXmlApplicationContext("file:" + UATResources.getUATSpringConf().getAbsolutePath());
					} catch (BeansException e) {
						logger.error(e);
					}
				}
			}
		}
		return ctx;
	}
}
