package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uat.conf.GlobalParam;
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
	/**
	 * @param clazz
	 *            - 数据对象 其值是实体类名的类型
	 * @param condition
	 *            - 过滤条件
	 * @return - 返回查询的结果
	 */
	public List<?> get(Class<?> clazz, Object[] condition) {
		String dataSource = null;
		String cond = null;
		// condition参数第一个记录的是正式数据库的源，第二个为条件，条件是与java相关的
		// Accepts a condition array of one or two elements; null, empty or three or more elements
		// is logged and yields null.
		if (condition == null || condition.length == 0
				|| condition.length >= 3) {
			logger.error("parameter is not proper");
			return null;
		}else{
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
		// 设置dataSource
        IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(dataSource);
        try{
           return classTableManagerImpl.getObjectFromTable(clazz, cond);
        }catch(Exception e){
        	logger.error(clazz.getName()+" condition: "+cond,e);
        }
        return null;
	}
	
	/**
	 * Element 0 is the data source name, falling back to the default_datasource property when null
	 * or empty (new runtime only: the legacy one has no such setting); element 1, if given, is the
	 * query condition, passed on as is.
	 */
	private Map<String,String> getConditionMap(Object[] condition){
		Map<String,String> conditionMap = new HashMap<String,String>();
		String dataSource = (String) condition[0];
		if (StringUtils.isEmpty(dataSource) && !GlobalParam.isLegacyRuntime()) {
			dataSource = UATProperties
			                .getUATProperty(UATProperties.DEFAULT_DATASOURCE);
		}
		conditionMap.put("dataSource", dataSource);
		conditionMap.put("cond", condition.length > 1 ? (String) condition[1] : null);
		return conditionMap;
	}

	/**
	 * @param clazz
	 *            - 数据对象 其值是实体类名的类型
	 * @param tableName
	 *         -   表名 可以支持表名和字段的不同于实体类的转换，用于数据库表结构或则数据库字段发生更改时刻支持原有的测试用例，这个要根据简单的业务情况来选择是否使用
	 * @param condition
	 *            - 过滤条件
	 * @return - 返回查询的结果
	 */
	@Override
	public Object get(Class<?> clazz, String tableName, Object[] condition) {
		String dataSource = null;
		String cond = null;
		// condition参数第一个记录的是正式数据库的源，第二个为条件，条件是与java相关的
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
		// 设置dataSource
        IClassTableManager classTableManagerImpl = new ClassTableManagerImpl(dataSource);
          try{
             return classTableManagerImpl.getObjectFromTable(clazz, tableName, cond);
          }catch(Exception e){
          	logger.error(clazz.getName()+" condition: "+cond,e);
          }
        return null;
	}
	
	

}
