/*
 * Turns query rows, each a map from column name to value, into instances of a given class by
 * reflection, and maps a database type name to a JDBC driver class name. tablesToObject runs
 * tableToObject on each row in order. tableToObject builds the instance with the no-argument
 * constructor and fills each declared field whose name equals a column key, converting BigDecimal
 * values by the field's class and other values by the field's type name. Errors are logged, not
 * thrown.
 */
package com.galnovex.uat.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 工具类
 */
public class DBUtils {
	
	private static final Logger logger = Logger.getLogger(DBUtils.class);
	/**
	 * 数据库结果集转成对象实例列表
	 * 
	 * @param clazz 对象类
	 * @param resultList 对象实例元素 
	 * @return 
	 * Empty or null input gives an empty list, never null.
	 */
	public static List<Object> tablesToObject(Class<?> clazz, List<Map<String, Object>> resultList) {
		Object object;
		List<Object> objectList = new ArrayList<Object>();
		if (resultList == null || resultList.size() == 0) {
		} else {
			for (Map<String, Object> resultMap : resultList) {
				object = tableToObject(clazz, resultMap);
				objectList.add(object);
			}

		}

		return objectList;
	}

	/**
	 * 数据库结果集转成单个对象实例
	 * 
	 * @param clazz 对象类
	 * @param resultMap 对象实例元素
	 * @return
	 */
	public static Object tableToObject(Class<?> clazz, Map<String, Object> resultMap) {
		Object object = null;
		try {
			object = clazz.newInstance();
		} catch (Exception e) {
			logger.error(e);
		}
		if (resultMap == null || resultMap.size() == 0) {

		} else {
			// Each column key is compared with every field declared on clazz itself; inherited
			// fields are not searched, and a key with no matching field is skipped.
			for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
				String column_name = entry.getKey();
				// A failure on one column is logged and the loop goes on, so the remaining columns
				// are still set.
				try {

					for (Field field : clazz.getDeclaredFields()) {

						if (field.getName().equals(column_name)) {
							// 获取字段的类型；
							String type = field.getType().getName();
							// 允许访问私有字段
							field.setAccessible(true);
							Object targetValue = null;
							if (entry.getValue().getClass() == BigDecimal.class) {
								targetValue = UtilTools.convertBigDecimal(field.getType(),
										(BigDecimal) entry.getValue());
							} else {
								targetValue = UtilTools.toGalnovexJavaType(type, entry.getValue());
							}
							field.set(object, targetValue);
						}
					}

				} catch (Exception e) {
					logger.error(e);
				}
			}
		}

		return object;
	}

	public static String getDriverName( String databaseType) {
		String driverNameString = null;
		
		// Matching is by prefix after upper-casing, so "oracle11" gives the Oracle driver; any
		// other type gives null.
		databaseType = databaseType.toUpperCase();
		if (databaseType != null && databaseType.startsWith("ORACLE")) {
			driverNameString = "oracle.jdbc.driver.OracleDriver";
		} else if (databaseType != null && databaseType.startsWith("SQLSERVER")) {
			driverNameString = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
		}
		
		return driverNameString;
	}
}
