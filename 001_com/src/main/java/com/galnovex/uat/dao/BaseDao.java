package com.galnovex.uat.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class BaseDao {

	private static final Logger logger = Logger.getLogger(BaseDao.class);

	/**
	 * Default constructor
	 */
	public BaseDao() {

	}

	/**
	 * Parametrized constructor
	 *
	 * @param dataSourceName
	 */
	public BaseDao(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Parametrized constructor
	 *
	 * @param dataSourceName
	 * @param maxRows
	 */
	public BaseDao(String dataSourceName, Integer maxRows) {
		this.dataSourceName = dataSourceName;
		this.maxRows = maxRows;
	}

	private Connection conn = null;
	private PreparedStatement preparedStatement = null;
	private Statement statement = null;
	private ConnFactory connFactory = null;
	public String dataSourceName = null;
	private ResultSet resultSet = null;
	public Integer maxRows = 0;

	/**
	 * 根据sql语句 获取执行结果集
	 *
	 * @param sql
	 * @param params
	 * @return
	 */
	private ResultSet executeQueryRS(String sql, Object[] params) {
		try {
			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);

			preparedStatement = conn.prepareStatement(sql);
			// 设置结果集最大行数
			preparedStatement.setMaxRows(maxRows);

			// 填充占位符
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					preparedStatement.setObject(i + 1, params[i]);
				}
			}

			resultSet =  preparedStatement.executeQuery();
		} catch (SQLException e) {
			logger.error(e);
		}
		return resultSet;
	}


	/**
	 * 根据sql语句 获取执行结果集
	 *
	 * @param sql
	 * @return
	 */
	private ResultSet executeQueryRS(String sql) {
		try {
			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);

			statement = conn.createStatement();

			// 设置结果集最大行数
			statement.setMaxRows(maxRows);

			resultSet =  statement.executeQuery(sql);
		} catch (SQLException e) {
			logger.error(e);
		}
		return resultSet;
	}

	/**
	 * 执行更新语句
	 *
	 * @param sql
	 * @param params
	 * @return 更新受影响的行数
	 * @throws Exception
	 */
	private int executeUpdate(String sql, Object[] params) throws Exception {

		try {
			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);

			preparedStatement = conn.prepareStatement(sql);

			// 设置结果集最大行数
			preparedStatement.setMaxRows(maxRows);

			// 填充占位符
			if (params != null) {
				for (int i = 0; i < params.length; i++) {
					preparedStatement.setObject(i + 1, params[i]);
				}
			}

			int result = preparedStatement.executeUpdate();// 返回受影响的行数

			return result;
		} catch (SQLException e) {
			logger.error(e);
			e.printStackTrace();

			throw e;
		}

	}

	/**
	 * @Name : getMetaInfo()
	 * @Description : 表的字段名和字段类型信息
	 * @param tableName
	 * @return Map<String,String>
	 * @throws SQLException
	 */
	public Map<String, String> getMetaInfo(String tableName) throws SQLException {
		Map<String, String> rets = new LinkedHashMap<String, String>();
		String sql = new StringBuilder("select * from ").append(tableName).append(" where 1=1;").toString();
		ResultSet rs = executeQueryRS(sql, null);
		ResultSetMetaData md = rs.getMetaData();
		// JDBC的列序号从1开始
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String colname = md.getColumnName(i);
			String coltype = md.getColumnTypeName(i);
			rets.put(colname, coltype);
		}
		return rets;
	}

	public void insert() {

	}

	public void delete() {

	}

	public void insertfromExcel(String tableName, String columnstr, String valuestr) {
		String colNames = columnstr;
		String values = valuestr;
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("insert into ").append(tableName).append("(").toString());
		sql.append(colNames);
		sql.append(") ");
		sql.append("values(");
		sql.append(values);
		sql.append(")");

		try {
			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);
			conn.setAutoCommit(false);
			preparedStatement = conn.prepareStatement(sql.toString());
			preparedStatement.executeUpdate();
		} catch (SQLException e) {
			System.out.println(e.toString());
		}

		try {
			conn.commit();
			preparedStatement.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public void batchInsert(String tableName, String columnstr, LinkedList<String> valuestr) {
		String colNames = columnstr;
		LinkedList<String> values = valuestr;
		StringBuffer sql = new StringBuffer();

		for (String valueStr : values) {
			// 每条记录单独拼接一条insert语句
			sql.setLength(0);
			sql.append(new StringBuilder("insert into ").append(tableName).append("(").toString());
			sql.append(colNames);
			sql.append(") ");
			sql.append("values(");
			sql.append(valueStr);
			sql.append(")");

			try {
				connFactory = new ConnFactory();
				conn = connFactory.getConnection(dataSourceName);
				conn.setAutoCommit(false);
				preparedStatement = conn.prepareStatement(sql.toString());
				preparedStatement.executeUpdate();
			} catch (SQLException e) {
				System.out.println(e.toString());
			}
		}

		try {
			conn.commit();
			preparedStatement.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取单个表的数据集
	 *
	 * @param sql
	 * @param params
	 * @return
	 */
	public List<Map<String, Object>> getTableValue(String sql, Object[] params) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		logger.info(new StringBuilder("sql: ").append(sql).toString());
		logger.info(new StringBuilder("params: ").append(params).toString());

		// 调用executeQueryRS()方法返回结果集
		resultSet = executeQueryRS(sql, params);

		ResultSetMetaData rsmd = null;
		int columnCount = 0;
		try {
			rsmd = resultSet.getMetaData();
			columnCount = rsmd.getColumnCount();
		} catch (SQLException e) {
			logger.error(e);
		}
		try {
			while (resultSet.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 1; i <= columnCount; i++) {
					map.put(rsmd.getColumnLabel(i), resultSet.getObject(i));
				}
				list.add(map);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			closeAll();
		}

		return list;

	}

	/**
	 * 获取单个表的数据集
	 *
	 * @param sql
	 * @return
	 */
	public List<Map<String, Object>> getTableValue(String sql) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 调用executeQueryRS()方法返回结果集
		resultSet = executeQueryRS(sql);

		ResultSetMetaData rsmd = null;
		int columnCount = 0;
		try {
			rsmd = resultSet.getMetaData();
			columnCount = rsmd.getColumnCount();
		} catch (SQLException e) {
			logger.error(e);
		}
		try {
			while (resultSet.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 1; i <= columnCount; i++) {
					map.put(rsmd.getColumnLabel(i), resultSet.getObject(i));
				}
				list.add(map);
			}
		} catch (SQLException e) {
			logger.error(e);
		} finally {
			this.closeAll();
		}

		return list;
	}


	/**
	 * 从单个表中获取数据的方法
	 *
	 * @param tableName
	 * @param whereSql
	 * @return
	 */
	public List<Map<String, Object>> getTableValue(String tableName, Map<String, Object> whereSql) {

		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		int paramsSize = whereSql.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;

		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(tableName);
		sql.append(" t ");
		if ((whereSql != null && whereSql.size() != 0)) {
			sql.append(" where ");

			for (Map.Entry<String, Object> entry : whereSql.entrySet()) {
				sql.append("t.");
				sql.append(entry.getKey());
				sql.append(" =?  and ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
			}

			// 去掉最后多余的and
			sql.delete(sql.length() - 5, sql.length() - 1);
		}

		try {
			resultList = this.getTableValue(sql.toString(), params);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeAll();
		}
		return resultList;

	}

	/**
	 * 将SQL表的一条数据修改
	 *
	 * @param tableName
	 * @param valueMap
	 * @param whereSql
	 */
	public void updateTable(String tableName, Map<String, Object> valueMap, Map<String, Object> whereSql) {
		int paramsSize = valueMap.size() + whereSql.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;

		StringBuffer sql = new StringBuffer("update ");
		sql.append(tableName);
		if ((valueMap != null && valueMap.size() != 0)) {
			sql.append(" set ");

			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {
				if (papamIndex > 0) {
					sql.append(", ");
				}
				sql.append(entry.getKey());
				sql.append(" =? ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
			}

		}

		int whereStart = papamIndex;
		if ((whereSql != null && whereSql.size() != 0)) {
			sql.append(" where ");

			for (Map.Entry<String, Object> entry : whereSql.entrySet()) {
				if (papamIndex > whereStart) {
					sql.append(" and ");
				}
				sql.append(entry.getKey());
				sql.append(" =? ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
			}

		}

		try {
			this.executeUpdate(sql.toString(), params);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeAll();
		}

	}

	/**
	 * 将SQL表的一条数据删除
	 *
	 * @param tableName
	 * @param whereSql
	 */
	public void delTable(String tableName, Map<String, Object> whereSql) {
		int paramsSize = whereSql.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;

		StringBuffer sql = new StringBuffer("delete from  ");
		sql.append(tableName);
		if ((whereSql != null && whereSql.size() != 0)) {
			sql.append(" where ");

			for (Map.Entry<String, Object> entry : whereSql.entrySet()) {
				if (papamIndex > 0) {
					sql.append(" and ");
				}
				sql.append(entry.getKey());
				sql.append(" =? ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
			}

		}
		try {
			this.executeUpdate(sql.toString(), params);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeAll();
		}

	}

	/**
	 * 关闭结果集和数据库连接
	 */
	private void closeAll() {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				logger.error(e);
			}
		}

		if (preparedStatement != null) {
			try {
				preparedStatement.close();
			} catch (SQLException e) {
				logger.error(e);
			}
		}

		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				logger.error(e);
			}
		}
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * 向表中插入数据
	 *
	 * @param tableName
	 * @param valueMap
	 */
	public void insertTable(String tableName, Map<String, Object> valueMap) {
		int paramsSize = valueMap.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;
		StringBuffer colName = new StringBuffer();
		StringBuffer colValue = new StringBuffer();
		StringBuffer sql = new StringBuffer("insert into  ");
		sql.append(tableName);
		if ((valueMap != null && valueMap.size() != 0)) {

			colName = new StringBuffer();
			colValue = new StringBuffer();
			colName.append(" ( ");
			colValue.append(" values( ");

			for (Map.Entry<String, Object> entry : valueMap.entrySet()) {

				colName.append(entry.getKey());
				colName.append(", ");

				colValue.append(" ?, ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
			}

		}
		colName.delete(colName.length() - 2, colName.length() - 1);
		colValue.delete(colValue.length() - 2, colValue.length() - 1);

		colName.append(")");
		colValue.append(")");
		sql.append(colName);
		sql.append(colValue);
		try {
			this.executeUpdate(sql.toString(), params);
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeAll();
		}

	}


	/** Method getDataSourceName accesses the field dataSourceName. */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Method setDataSourceName sets the field dataSourceName.
	 *
	 * @param dataSourceName
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/** Method getMaxRows accesses the field maxRows. */
	public Integer getMaxRows() {
		return maxRows;
	}

	/**
	 * Method setMaxRows sets the field maxRows.
	 *
	 * @param maxRows
	 */
	public void setMaxRows(Integer maxRows) {
		this.maxRows = maxRows;
	}

}
