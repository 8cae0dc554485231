package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uapunit.conf.UATResources;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Lazily built, process-wide Spring context for test data.
 */
public class TestDataApplicationContext {
	private static final Logger logger = Logger.getLogger(TestDataApplicationContext.class);
	private static ApplicationContext ctx = null;
	public static ApplicationContext getInstance()
	{
		// Double-checked locking; ctx is not volatile, so the Java memory model does not guarantee
		// that another thread sees a fully built context.
		if(ctx == null)
		{
			synchronized(TestDataApplicationContext.class)
			{
				if(ctx == null)
				{
					try{
						ctx = new FileSystemXmlApplicationContext(UATResources.getUATSpringConf().getAbsolutePath());
						}catch(BeansException e){
							logger.error(e);
						}
				}
			}
		}		
		return ctx;
	}
	
}
