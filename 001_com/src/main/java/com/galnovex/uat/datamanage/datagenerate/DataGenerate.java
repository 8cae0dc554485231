/*
 * Fetches test data objects through the construct chosen by DataConstructFactory, and edits the
 * bean properties of existing objects in place from a name-to-value map.
 */
package com.galnovex.uat.datamanage.datagenerate;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;

public class DataGenerate {
	
	private static final Logger logger = Logger.getLogger(DataGenerate.class);
	/**
	 * 根据对象的类型和设置的相关的条件来获取数据对象
	 * @param type - 业务对象构造器的类型
	 * @param clazz - Class
	 * @param condition - 用户提供构造对象的条件
	 * @return Object - 返回的结果集
	 */
	public Object get(DataConstructFactory.DataConstructType type,Class<?> clazz,Object[] condition){
		
		DataConstructFactory dcf = new DataConstructFactory();
		IDataConstruct dc = dcf.getConstruct(type);
		// Null here means the Spring context or the construct bean was unavailable, so no data is
		// built.
		if(dc == null){
			return null;
		}
		return dc.get(clazz, condition);
		
	}
	
	public void modifyData(Object data,Map<String,Object> attrs){
		// Each map key is a bean property name, so {"name": "x"} calls setName("x"); a
		// BeansException is logged, not thrown.
		BeanWrapperImpl bwi = new BeanWrapperImpl(data);
		try {
			bwi.setPropertyValues(attrs);
		} catch (BeansException e) {
			logger.error(e);
		}
	}
	
}
