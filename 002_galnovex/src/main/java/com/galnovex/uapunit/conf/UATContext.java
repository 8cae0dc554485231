/*
 * Gives static access to one Spring application context built from the XML file that UATResources
 * locates. Every getter goes through context(), which loads the context on first use. reset()
 * rebuilds it and replaces any earlier one.
 */
package com.galnovex.uapunit.conf;

import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class UATContext {

	/**
	 * Loaded by the first getter that finds it null; reset() loads it again.
	 */
	protected static ApplicationContext ctx;

	/*
	 * 重置配置，并且重新加载配置对象
	 */
	public static void reset() {
		String springConfFile = UATResources.getUATApplicationContext().getAbsolutePath();
		// The file: prefix makes Spring read the absolute path from the file system.
		ctx = new FileSystemXmlApplicationContext("file:" + springConfFile);
	}

	public static Object getBean(String beanID) {
		return context().getBean(beanID);
	}

	public static <T> T getBean(String beanID, java.lang.Class<T> clazz) {
		return context().getBean(beanID, clazz);
	}
	
	public static <T> Map<String, T> getBeansOfType(Class<T> clazz) {
		return context().getBeansOfType(clazz);
	}

	private static ApplicationContext context() {
		if (ctx == null) {
			reset();
		}
		return ctx;
	}
}
