package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uat.dao.impl.ClassTableManagerImpl;
import com.galnovex.uat.dao.itf.IClassTableManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Test data source that reads value objects from a database table through a table manager bound to
 * one data source.
 */
public class DataTableConstruct implements IDataConstruct {
	private static final Logger logger = Logger.getLogger(DataTableConstruct.class);
	public List<?> get(Class<?> clazz, Object[] condition) {
		String dataSource = null;
		String cond = null;
		// Accepts a condition array of one or two elements; null, empty or three or more elements
		// is logged and yields null.
		if (condition == null || condition.length == 0
				|| condition.length >= 3) {
			logger.error("parameter is not proper");
			return null;
		}else{
			// A one-element array reaches getConditionMap, which reads condition[1] and so throws
			// ArrayIndexOutOfBoundsException before any query runs.
			Map<String,String> conditionMap = getConditionMap(condition);
			dataSource = conditionMap.get("dataSource");
			cond = conditionMap.get("cond");
			// Only an empty string is rejected here; a null data source, such as an unset default
			// property, goes on to the table manager.
			if("".equals(dataSource)){
				logger.error("dataSource can't be empty");
				return null;
			}
		}
        IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(dataSource);
        try{
           List<?> vos = classTableManagerImpl.getObjectFromTable(clazz, cond);
           return vos;
        }catch(Exception e){
        	logger.error(clazz.getName()+" condition: "+cond,e);
        }
        return null;
	}
	
	/**
	 * Element 0 is the data source name, falling back to the default_datasource property when null
	 * or empty; element 1 is the query condition, passed on as is.
	 */
	private Map<String,String> getConditionMap(Object[] condition){
		Map<String,String> conditionMap = new HashMap<String,String>();
		String dataSource = (String) condition[0];
		if (StringUtils.isEmpty(dataSource)) {
			dataSource = UATProperties
			                .getUATProperty("default_datasource");
		}
		conditionMap.put("dataSource", dataSource);
		conditionMap.put("cond", (String) condition[1]);
		return conditionMap;
	}

	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {
		String dataSource = null;
		String cond = null;
		if (condition == null || condition.length == 0
				|| condition.length >= 3) {
			logger.error("parameter is not proper");
			return null;
		}else{
			Map<String,String> conditionMap = getConditionMap(condition);
			dataSource = conditionMap.get("dataSource");
			cond = conditionMap.get("cond");
			if("".equals(dataSource)){
				logger.error("dataSource can't be empty");
				return null;
			}
		}
        IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(dataSource);
        List<?> vos = null;
          try{
             vos = classTableManagerImpl.getObjectFromTable(clazz, tableName, cond);
             return vos;
          }catch(Exception e){
          	logger.error(clazz.getName()+" condition: "+cond,e);
          }
        return null;
	}
	
	

}
