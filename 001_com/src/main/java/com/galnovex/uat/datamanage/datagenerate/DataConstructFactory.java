/*
 * Picks the IDataConstruct implementation for a requested kind of test-data source by looking up a
 * fixed bean id in the shared Spring context from TestDataApplicationContext, and returns null
 * when that context could not be built.
 */
package com.galnovex.uat.datamanage.datagenerate;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;

public class DataConstructFactory {
	
	private static final Logger logger = Logger.getLogger(DataConstructFactory.class);

	public enum DataConstructType {
		FILE,
		SPRING,
		TABLE,
	}
	
	/**
	 * 获取DataConstruct类型的业务对象
	 * @param type - DataConstructType类型
	 * @return DataConstruct对象
	 */
	public IDataConstruct getConstruct(DataConstructType type){
		// A null context means the configuration failed to load, and returning null lets callers
		// such as DataGenerate.get stop early.
		ApplicationContext ctx = TestDataApplicationContext.getInstance();
		if(ctx == null){
			return null;
		}
		IDataConstruct idc = null;
		switch(type){
		case FILE:
			idc = (IDataConstruct)ctx.getBean("objectFileConstruct");
			break;
		case SPRING:
			idc = (IDataConstruct)ctx.getBean("springConstruct");
			break;
		case TABLE:
			idc = (IDataConstruct)ctx.getBean("dataTableConstruct");
			break;
		default:
			logger.error("unknown type : "+ type);
			break;
		}
		return idc;
	}
}
