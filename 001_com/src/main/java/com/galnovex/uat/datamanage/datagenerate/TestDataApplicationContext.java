package com.galnovex.uat.datamanage.datagenerate;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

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
						ctx = new ClassPathXmlApplicationContext(config);
					} catch (BeansException e) {
						logger.error(e);
					}
				}
			}
		}
		return ctx;
	}
}
