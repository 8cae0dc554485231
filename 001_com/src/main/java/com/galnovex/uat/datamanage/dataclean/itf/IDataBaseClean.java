/*
 * Declares update, delete and insert operations on a named table, each taking column-to-value maps
 * for values or conditions.
 */
package com.galnovex.uat.datamanage.dataclean.itf;

import java.util.Map;

public interface IDataBaseClean {
	
	public void updateTable(String tableName,Map<String,Object> valueMap,Map<String,Object> whereSql);
	public void delTable(String tableName,Map<String,Object> whereSql);
	public void insertTable(String tableName,Map<String,Object> valueMap);
}
