package com.galnovex.uat.util;

import java.lang.reflect.Field;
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
	 * Empty or null input gives an empty list, never null.
	 */
	public static List<Object> tablesToObject(Class<?> clazz, List<Map<String, Object>> resultList) {
		List<Object> objectList = new ArrayList<Object>();
		Object object;
		if (resultList == null || resultList.size() == 0) {
			return objectList;
		}

		for (Map<String, Object> map : resultList) {
			object = tableToObject(clazz, map);
			objectList.add(object);
		}
		return objectList;

	}

	/**
	 * If instantiation fails the object stays null and the field sets below fail per entry and are
	 * only logged.
	 */
	public static Object tableToObject(Class<?> clazz, Map<String, Object> resultMap) {

		Object object = null;
		try {
			object = clazz.newInstance();
		} catch (Exception e1) {
			logger.error(e1);
		}

		if (resultMap == null || resultMap.size() == 0) {
			return object;
		}

		for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
			String fieldName = entry.getKey();
			try {

				// Only fields declared on clazz itself match; inherited fields are never filled.
				// Keys are matched case-sensitively against field names.
				for (Field field : clazz.getDeclaredFields()) {
					if (field.getName().equals(fieldName)) {
						// 获取字段的类型；
						String type = field.getType().getName();
						// 允许访问私有字段
						field.setAccessible(true);
						// Converts the raw column value to the field's declared type by its class
						// name.
						Object targetValut = UtilTools.toGalnovexJavaType(type, entry.getValue());
						field.set(object, targetValut);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				logger.error(e);
			}
		}
		return object;
	}
}
