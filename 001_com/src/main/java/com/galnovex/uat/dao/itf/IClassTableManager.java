package com.galnovex.uat.dao.itf;

import java.util.List;

/**
 * Loads rows from the table mapped to a class and converts each row into an object of that class.
 */
public interface IClassTableManager {

	/**
	 * 该类对应的表名，获取该表中的记录，并转成类的对象。
	 * 
	 * @param clazz
	 * @param whereSql
	 * @return List<Object> objectList
	 */
	public List<Object> getObjectFromTable(Class<?> clazz, String whereSql);

	/**
	 * 该类对应的表名，获取该表中的记录，并转成类的对象。<br>
	 * 主要适用于那些继承至同一个类的子类，<br>
	 * 因为他们的表名相同但类名不相同。所以只能通过根据传递表名方法获取表中数据。
	 * 
	 * @param clazz
	 * @param tableName
	 * @param whereSql
	 * @return List<Object> objectList
	 */
	public List<Object> getObjectFromTable(Class<?> clazz, String tableName,
			String whereSql);

}
