/*
 * Carries out table updates, deletes and inserts against one data source by passing each call,
 * unchanged, to a BaseDao built once in the constructor.
 */
package com.galnovex.uat.datamanage.dataclean.impl;

import com.galnovex.uat.dao.BaseDao;
import com.galnovex.uat.datamanage.dataclean.itf.IDataBaseClean;

import java.util.Map;

public class DataBaseCleanImpl implements IDataBaseClean {

	String dataSource = null;
	BaseDao baseDao = null;
	
	/**
	 * The data source name is fixed here, and every later call goes through this same BaseDao
	 * instance.
	 */
	public DataBaseCleanImpl(String dataSource) {
		this.dataSource = dataSource;
		baseDao = new BaseDao(dataSource);
	}
	@Override
	public void updateTable(String tableName, Map<String, Object> valueMap,
			Map<String, Object> whereSql) {
		baseDao.updateTable(tableName, valueMap, whereSql);
	}

	@Override
	public void delTable(String tableName, Map<String, Object> whereSql) {
		baseDao.delTable(tableName, whereSql);
	}

	@Override
	public void insertTable(String tableName, Map<String, Object> valueMap) {
		baseDao.insertTable(tableName, valueMap);
	}

}
