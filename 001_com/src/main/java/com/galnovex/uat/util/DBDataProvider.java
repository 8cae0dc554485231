package com.galnovex.uat.util;

import com.galnovex.uat.dao.BaseDao;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * Class Name:DBDataProvider Functional description:根据传入的参数读取数据库中相应的数据
 * 
 */
public class DBDataProvider extends BaseDataProvider {
	public List<Map<String, Object>> objectList;

	public int objectSize = 0;
	public int currIndex = 0;

	/**
	 * Builds "select * from T where a =? and b =? ORDER BY testcase_id ASC" with one bound value
	 * per map entry; the table and column names go into the SQL text unbound.
	 */
	public DBDataProvider(String dataSourceName, String tableName, Map<String, Object> paraMap) {

		BaseDao baseDao = new BaseDao(dataSourceName);

		int paraSize = paraMap.size();
		int i = 0;
		StringBuffer sqlBuffer = new StringBuffer();
		// Values are stored in map iteration order, the same order the placeholders are appended,
		// so each value matches its column.
		Object[] paramObjects = new Object[paraSize];
		sqlBuffer.append("select * from ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" where  ");

		for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
			String colName = entry.getKey();
			sqlBuffer.append(colName);
			sqlBuffer.append(" =? and ");
			paramObjects[i] = entry.getValue();
			i++;
		}

		// Cuts the trailing " and ". With an empty map the only " and " is absent, lastIndexOf
		// returns -1 and delete throws.
		int index = sqlBuffer.lastIndexOf(" and ");
		sqlBuffer.delete(index, sqlBuffer.length());
		sqlBuffer.append(" ORDER BY testcase_id ASC");
		objectList = baseDao.getTableValue(sqlBuffer.toString(), paramObjects);
		objectSize = objectList.size();

	}

	/**
	 * Returns null rather than an empty iterator when no rows matched.
	 */
	public Iterator<Map<String, Object>> getData() {
		Iterator<Map<String, Object>> iterator = null;
		if (objectList == null || objectList.size() == 0) {
			return iterator;
		}
		iterator = objectList.iterator();
		return iterator;
	}

	@Override
	public boolean hasNext() {
		if (currIndex >= objectSize) {
			return false;
		}
		return true;
	}

	@Override
	public Object[] next() {
		Map<String, Object> map = objectList.get(currIndex);
		Object[] object = new Object[1];
		object[0] = map;
		currIndex++;
		iteratorTimes++;
		return object;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove unsupported.");
	}

	@Override
	public int getIteratorTimes() {
		return iteratorTimes;
	}

}
