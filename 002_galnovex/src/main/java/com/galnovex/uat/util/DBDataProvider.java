package com.galnovex.uat.util;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.dao.BaseDao;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 从数据库数据源获得数据，向BaseDataProvider基类提供数据
 * 
 * Class Name:DBDataProvider Functional description:根据传入的参数读取数据库中相应的数据
 * 
 */
public class DBDataProvider extends BaseDataProvider {

	public int objectSize = 0;

	public int currIndex = 0;

	public List<Map<String, Object>> objectList;

	/**
	 * 
	 * @param dataSourceName  UAT配置文件中数据库数据源名字
	 * @param tableName  表格名称
	 * @param paraMap  一个查询条件
	 * Builds "select * from T where a =? and b =?" (legacy runtime: plus " ORDER BY testcase_id ASC")
	 * with one bound value per map entry; the table and column names go into the SQL text unbound.
	 */
	public DBDataProvider(String dataSourceName, String tableName, Map<String, Object> paraMap) {

		BaseDao baseDao = new BaseDao(dataSourceName);
		// Cuts the trailing " and " below. With an empty map the only " and " is absent, lastIndexOf
		// returns -1 and delete throws.
		int paraSize = paraMap.size();
		int i = 0;
		StringBuffer sqlBuffer = new StringBuffer();
		Object[] paramObjects = new Object[paraSize];

		sqlBuffer.append("select * from ");
		sqlBuffer.append(tableName);
		sqlBuffer.append(" where  ");

		
		// Key order and parameter order come from the same entry set, so each "?" lines up with
		// its value; the keys go into the SQL text as written, not as bound values.
		for (Map.Entry<String, Object> entry : paraMap.entrySet()) {
			sqlBuffer.append(entry.getKey());
			sqlBuffer.append(" =? and ");
			paramObjects[i] = entry.getValue();
			i++;
		}

		// The loop always adds a trailing " and "; for keys a and b the text "a =? and b =? and "
		// becomes "a =? and b =?".
		int index = sqlBuffer.lastIndexOf(" and ");
		sqlBuffer.delete(index, sqlBuffer.length());
		// sql字符串最后删掉 and
		sqlBuffer.append(GlobalParam.isLegacyRuntime() ? " ORDER BY testcase_id ASC" : "");

		objectList = baseDao.getTableValue(sqlBuffer.toString(), paramObjects);

		// Fixed here; rows added to objectList later are never reached by hasNext or next.
		objectSize = objectList.size();
	}

	public Iterator<Map<String, Object>> getData() {

		Iterator<Map<String, Object>> iterator = null;
		// Returns null rather than an empty iterator when there are no rows.
		if (objectList == null || objectList.size() == 0) {

		} else {
			iterator = objectList.iterator();
		}

		return iterator;
	}

	/**
	 * TestNG框架每次调用 hasNext 方法来判断数据Provider是否还有数据
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasNext() {
		if (currIndex >= objectSize) {

			return false;
		}

		return true;
	}

	/**
	 * TestNG框架每次调用 next 方法
	 * 来从数据Provider获取要用于此次测试的数据，数据格式要求为一个Object[]，Object[]长度为被测方法的参数个数，
	 * 如果被测方法有一个Map参数
	 * ，则可以简单返回一个一个长度的Object[]数组，数组元素为一个Map对象
	 * 
	 * @return Object[]
	 */
	@Override
	public Object[] next() {
		Map<String, Object> map;
		Object[] object = new Object[1];
		// Calling next without a true hasNext throws IndexOutOfBoundsException once currIndex
		// reaches objectSize.
		map = objectList.get(currIndex);
		object[0] = map;
		currIndex++;
		iteratorTimes++;
		return object;
	}

	/**
	 * TestNG框架每次调用 remove 方法
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove unsupported.");
	}

	@Override
	public int getIteratorTimes() {
		return iteratorTimes;
	}
}
