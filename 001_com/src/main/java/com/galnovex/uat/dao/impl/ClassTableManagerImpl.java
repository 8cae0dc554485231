/*
 * Loads database rows as objects of a given class. Both getObjectFromTable overloads build "select
 * * from <table> where <condition>", run it through the BaseDao owned by this manager, and pass
 * the row maps to DBUtils.tablesToObject for conversion. They differ only in where the table name
 * comes from: a lookup in the md_class table by the class's fully qualified name, or a name given
 * by the caller. The constructors configure the BaseDao with a data source name and, optionally, a
 * row limit before any query runs.
 */
package com.galnovex.uat.dao.impl;

import com.galnovex.uat.dao.BaseDao;
import com.galnovex.uat.dao.itf.IClassTableManager;
import com.galnovex.uat.util.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 根据类与表的对应关系，操作表中的记录，转成的类的对象进行处理。<br/>
 * 这样就不用对表进行繁杂的操作，直接操作对应类的对象即可。
 * 
 */
public class ClassTableManagerImpl implements IClassTableManager {
	
    /**
     * Leaves the BaseDao with whatever data source and row limit it has when created.
     */
    public ClassTableManagerImpl() {
		}
		
		/**
	     * 构造函数，并用dataSourceName初始化，dataSourceName为数据源名称，用于最终连接数据库。
	     * 
	     * @param dataSourceName 数据源名称
	     */
		public ClassTableManagerImpl(String dataSourceName) {
			// The baseDao field initializer runs before this constructor body, so baseDao already
			// exists here even though it is declared further down.
			this.baseDao.setDataSourceName(dataSourceName);
		}
		/**
	     * 构造函数，并用dataSourceName初始化，dataSourceName为数据源名称，用于最终连接数据库。<br>
	     * 并将baseDao中设置数据表中每次查询数据的最大条数。
	     * 
	     * @param dataSourceName 数据源名称
	     * @param maxRows 数据表中每次查询数据的最大条数
	     */
		public ClassTableManagerImpl(String dataSourceName,Integer maxRows) {
			this.baseDao.setDataSourceName(dataSourceName);
			this.baseDao.setMaxRows(maxRows);
		}
	/**
	 * 日志记录类
	 */
	private static final Logger logger = Logger
			.getLogger(ClassTableManagerImpl.class);
	/**
	 * 数据库操作类
	 */
    private BaseDao baseDao = new BaseDao();

    
    
    /* (non-Javadoc)
     * @see com.galnovex.uat.dao.itf.IClassTableManager#getObjectFromTable(java.lang.Class, java.lang.String)
     */
	@Override
	public List<Object> getObjectFromTable(Class<?> clazz,String whereSql) {
		List<Object> objectList = new ArrayList<Object>();
		// 根据clazz 获取该类对应的表。
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		// If the class is unmapped or its defaulttablename is blank, an empty list is returned and
		// no query runs.
		String classTableName = getClassTableName(clazz);
		if(null==classTableName||"".equals(classTableName)){
			return objectList;
		}
		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(classTableName);
		sql.append(" where ");
		// whereSql is appended as is after " where ", so it must be a bare condition. With no
		// condition, "1=1" keeps the statement valid: table bd_user with a null whereSql gives
		// "select * from bd_user where 1=1".
		if(null==whereSql||"".equals(whereSql)){
			sql.append("1=1");
		}else{
			sql.append(whereSql);
		}

		resultList = baseDao.getTableValue(sql.toString());
		objectList = DBUtils.tablesToObject(clazz, resultList);
		
		return objectList;
	}
	
	/**
	 * 根据类名获取类与数据库表的对应表名
	 * @param clazz
	 * @return 返回该类名对应的表名
	 */
	private String getClassTableName(Class<?> clazz){
		//根据class 获取该类在md_class表中的记录，取第一条含有defaulttablename的记录。
		String className = clazz.getName();
		String classTableName = null;
		String sql = "select * from md_class  t where t.fullclassname =? ";
		
		Object[] params = new Object[]{className};
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		resultList = baseDao.getTableValue(sql,params);
		if(resultList!=null&&resultList.size()!=0){
			// The first row that has a defaulttablename key wins, even when its value is null. The
			// result stays null when md_class has no row for the class or no row carries the key.
			for(Map<String,Object> map:resultList){
				if(map.containsKey("defaulttablename")){
					classTableName =  (String)map.get("defaulttablename");
					break;
				}
			}
		}
		if(null==classTableName||"".equals(classTableName)){
			
		}
		return classTableName;
	}
	/**
	 * 通过该类对应的表名，获取该表中的记录，并转成类的对象。<br>
	 * 主要适用于那些继承至同一个类的子类，<br>
	 * 因为他们的表名相同但类名不相同。所以只能通过根据传递表名方法获取表中数据。
	 * 
	 * @param clazz
	 * @param tableName
	 * @param whereSql
	 * @return List<Object> objectList
	 */
	@Override
    public List<Object> getObjectFromTable(Class<?> clazz,
            String tableName, String whereSql) {
		List<Object> objectList = new ArrayList<Object>();
		// 根据该表名从对应的表中获取该类对应的记录。
		List<Map<String, Object>> resultList = new ArrayList<Map<String,Object>>();
		// The caller's table name replaces the md_class lookup, so subclasses that share one table
		// can each be read as their own class. The rest matches the two-argument overload.
		String classTableName = tableName;
		if(null==classTableName||"".equals(classTableName)){
			return objectList;
		}
		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(classTableName);
		sql.append(" where ");
		if(null==whereSql||"".equals(whereSql)){
			sql.append("1=1");
		}else{
			sql.append(whereSql);
		}
		resultList = baseDao.getTableValue(sql.toString());
		objectList = DBUtils.tablesToObject(clazz, resultList);
		
		return objectList;
    }
}
