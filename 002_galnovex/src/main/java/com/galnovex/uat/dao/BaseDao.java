/*
 * Runs SQL against a named data source through JDBC, getting a fresh connection from ConnFactory
 * at the start of each operation, and turns query results into lists of maps keyed by column
 * label. The public methods build SQL text from table names and map keys, bind the map values as
 * positional parameters in the map's iteration order, and pass the text to the private
 * executeQueryRS or executeUpdate helpers. The connection, statements and result set sit in
 * instance fields that every method shares, and closeAll closes whatever those fields currently
 * reference. Most failures are logged and swallowed; the query helpers rethrow them as
 * RuntimeException.
 */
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

/**
 *	@说明：JDBC操作API
 */

public class BaseDao {

	private static final Logger logger = Logger.getLogger(BaseDao.class);

	public BaseDao() {

	}

	public BaseDao(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public BaseDao(String dataSourceName, Integer maxRows) {
		this.dataSourceName = dataSourceName;
		this.maxRows = maxRows;
	}

	/**
	 * Each operation overwrites these fields, so an instance holds the resources of its latest
	 * operation only, and closeAll releases exactly those.
	 */
	private Connection conn = null;
	private PreparedStatement preparedStatement = null;
	private Statement statement = null;
	private ConnFactory connFactory = null;
	public String dataSourceName = null;
	private ResultSet resultSet = null;
	/**
	 * Passed to setMaxRows on every statement; under JDBC the default of 0 means no row limit.
	 */
	public Integer maxRows = 0;

	/**
	 * 根据sql语句 获取执行结果集
	 */
	private ResultSet executeQueryRS(String sql, Object[] params) {

		// The result set is returned still open, so the caller must read it and then call
		// closeAll, as getMetaInfo and getTableValue do. On SQLException everything opened so far
		// is closed and the error is rethrown unchecked.
		try {

			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);
			// create Prepared Statement
			preparedStatement = conn.prepareStatement(sql);
			// 设置结果集最大行数
			preparedStatement.setMaxRows(maxRows);
			// 填充占位符
			if (null != params) {
				// JDBC parameters are 1-based, so params[0] fills the first placeholder; a null
				// array means the SQL has no placeholders.
				for (int i = 0; i < params.length; i++) {
					preparedStatement.setObject((i + 1), params[i]);
				}
			}
			resultSet = preparedStatement.executeQuery();
		} catch (SQLException e) {
			logger.error(e);
			closeAll();
			throw new RuntimeException(e);
		}

		return resultSet;
	}

	/**
	 * 根据sql语句 获取执行结果集
	 */
	private ResultSet executeQueryRS(String sql) {

		// Same flow as the parameterised variant, but the SQL text runs as given through a plain
		// Statement, with nothing bound.
		try {

			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);
			// create Statement
			statement = conn.createStatement();
			// 设置结果集最大行数
			statement.setMaxRows(maxRows);
			resultSet = statement.executeQuery(sql);
		} catch (SQLException e) {
			logger.error(e);
			closeAll();
			throw new RuntimeException(e);
		}

		return resultSet;
	}

	/**
	 * 执行更新语句
	 *
	 * @return 更新受影响的行数
	 */
	private int executeUpdate(String sql, Object[] params) throws Exception {
		int result;
		// Unlike the query helpers, this one closes its resources in finally on both success and
		// failure, and it rethrows the SQLException unchanged; the result is the affected row
		// count.
		try {

			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);
			// create Prepared Statement
			preparedStatement = conn.prepareStatement(sql);
			// 设置结果集最大行数
			preparedStatement.setMaxRows(maxRows);
			// 填充占位符
			if (null != params) {
				for (int i = 0; i < params.length; i++) {
					preparedStatement.setObject((i + 1), params[i]);
				}
			}
			result = preparedStatement.executeUpdate();// 返回受影响的行数
		} catch (SQLException e) {
			logger.error(e);
			throw e;
		} finally {
			closeAll();
		}

		return result;
	}

	/**
	 * @Description : 表的字段名和字段类型信息
	 * @param tableName
	 * @return
	 * @throws SQLException
	 *             首先执行一条查询语句，通过元数据获取内容并返回 方便调用者获取列的属性和表头属性
	 */
	public Map<String, String> getMetaInfo(String tableName)
			throws SQLException {
		// LinkedHashMap keeps the columns in result-set order, so the keys follow the table's
		// column order, each mapped to its database type name.
		Map<String, String> rets = new LinkedHashMap<String, String>();
		// The condition is always true; the query runs only for its metadata, and no row is ever
		// read.
		String sql = "select * from " + tableName + " where 1=1";
		ResultSet rs = executeQueryRS(sql, null);
		ResultSetMetaData md = rs.getMetaData();
		// JDBC column indexes start at 1
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String colname = md.getColumnName(i);
			String coltype = md.getColumnTypeName(i);
			rets.put(colname, coltype);
		}
		closeAll();
		return rets;
	}

	public void insert() {

	}

	public void delete() {

	}

	/**
	 * @Description: 从Excel中插入一条值
	 */
	public void insertfromExcel(String tableName, String colNames,
			String values) {

		// Column names and values are spliced in as literal SQL text with nothing bound, e.g.
		// table T, colNames "a,b" and values "1,'x'" give insert into T(a,b) values(1,'x').
		StringBuffer sql = new StringBuffer();
		sql.append("insert into " + tableName + "(");
		sql.append(colNames);
		sql.append(") ");
		sql.append("values(");
		sql.append(values);
		sql.append(")");

		try {

			connFactory = new ConnFactory();
			conn = connFactory.getConnection(dataSourceName);
			// With auto-commit off, the row is committed below only after executeUpdate succeeds;
			// on failure the resources are closed with no commit and the method returns.
			conn.setAutoCommit(false); // 手动提交
			// create Prepared Statement
			preparedStatement = conn.prepareStatement(sql.toString());

			preparedStatement.executeUpdate();

		} catch (SQLException e) {
			logger.error(e);
			closeAll();
			return;
		}

		// A failure while committing or closing is only logged, so the caller is never told.
		try {
			conn.commit();
			preparedStatement.close();
			conn.close();
		} catch (SQLException e) {
			logger.error(e);
		}
	}

	/**
	 * @Description: 从Excel中插入表格
	 */
	public void batchInsert(String tableName, String colNames,
			LinkedList<String> values) {

		// Each string in values is the complete values list for one row. A row that fails is
		// logged and the loop moves on to the next row.
		StringBuffer sql = new StringBuffer();
		for (String valueStr : values) {

			// each row is executed as its own statement
			sql.setLength(0);
			sql.append("insert into " + tableName + "(");
			sql.append(colNames);
			sql.append(") ");
			sql.append("values(");
			sql.append(valueStr);
			sql.append(")");

			try {

				closeAll(); // the previous row's statement and connection
				connFactory = new ConnFactory();
				conn = connFactory.getConnection(dataSourceName);
				conn.setAutoCommit(false); // 手动提交
				// create Prepared Statement
				preparedStatement = conn.prepareStatement(sql.toString());

				preparedStatement.executeUpdate();
				conn.commit(); // each row has a connection of its own
			} catch (SQLException e) {
				logger.error(e);
			}
		}

		// The loop closes each row's resources only when the next row starts, so the last row's
		// statement and connection are committed and closed here.
		try {
			conn.commit();
			preparedStatement.close();
			conn.close();
		} catch (SQLException e) {
			logger.error(e);
		}
	}

	/**
	 * @Description:获取任意表中的值
	 * 获取单个表的数据集
	 */
	public List<Map<String, Object>> getTableValue(String sql, Object[] params) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		logger.info("sql: " + sql);
		logger.info("params: " + params);
		// 调用executeQueryRS()方法返回结果集
		resultSet = executeQueryRS(sql, params);
		// If reading the metadata fails, columnCount stays 0, so every row still produces an
		// entry, but as an empty map.
		int columnCount = 0;
		ResultSetMetaData rsmd = null;
		try {
			rsmd = resultSet.getMetaData();
			columnCount = rsmd.getColumnCount();
		} catch (SQLException e) {
			logger.error(e);
		}

		try {
			// Keys are column labels, so aliases win over column names; HashMap keeps no column
			// order, and duplicate labels leave only the last column's value.
			while (resultSet.next()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (int i = 1; i <= columnCount; i++) {
					map.put(rsmd.getColumnLabel(i), resultSet.getObject(i));
				}
				list.add(map);
			}
		} catch (SQLException e) {
			logger.error(e);
			// On a read error the rows collected so far are returned, and finally still closes
			// everything.
			return list;
		} finally {
			closeAll();
		}

		return list;

	}

	/**
	 * @Description:获取任意表中的值
	 * 获取单个表的数据集
	 */
	public List<Map<String, Object>> getTableValue(String sql) {
		// Same row-to-map conversion as the parameterised variant, but through a plain Statement
		// with no parameters.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// 调用executeQueryRS()方法返回结果集
		resultSet = executeQueryRS(sql);
		int columnCount = 0;
		ResultSetMetaData rsmd = null;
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
			return list;
		} finally {
			closeAll();
		}

		return list;

	}

	/**
	 * @Description:获取任意表中的值
	 * 从单个表中获取数据的方法
	 */
	public List<Map<String, Object>> getTableValue(String tableName,
			Map<String, Object> whereSql) {
		// Each map entry becomes an equality test joined by and, e.g. {id=5, name="a"} gives where
		// t.id =? and t.name =?, bound to 5 and "a" in the map's iteration order.
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		int paramsSize = whereSql.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;
		StringBuffer sql = new StringBuffer("select * from ");
		sql.append(tableName);
		sql.append(" t ");
		if (null == whereSql || 0 == whereSql.size()) {

		} else {
			sql.append(" where ");
			for (Map.Entry<String, Object> entry : whereSql.entrySet()) {
				sql.append("t.");
				sql.append(entry.getKey());
				sql.append(" =?  and ");
				params[papamIndex] = entry.getValue();
				papamIndex++;

			}
			// strip the trailing "and"
			sql.delete(sql.length() - 5, sql.length() - 1);
		}
		try {
			resultList = getTableValue(sql.toString(), params);
		} catch (Exception e) {
			logger.error(e);
			return resultList;
		} finally {
			closeAll();
		}
		return resultList;
	}

	/**
	 * @Description: 更新表中的内容
	 * 将SQL表的一条数据修改
	 */
	public void updateTable(String tableName, Map<String, Object> valueMap,
			Map<String, Object> whereSql) {

		// params holds the set values first and then the where values, matching the order of the
		// placeholders in the SQL.
		int paramsSize = valueMap.size() + whereSql.size();
		Object[] params = new Object[paramsSize];

		int papamIndex = 0;

		StringBuffer sql = new StringBuffer("update ");
		sql.append(tableName);
		if (null == valueMap || 0 == valueMap.size()) {

		} else {

			// Example: valueMap {name="x"} and whereSql {id=3} give update T set name =? where id
			// =?, with params ["x", 3].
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

		if (null == whereSql || 0 == whereSql.size()) {

		} else {
			sql.append(" where ");
			// A separate counter is needed because papamIndex already counts the set entries, so
			// it cannot tell whether an and is due.
			int whereIndex = 0;
			for (Map.Entry<String, Object> entry : whereSql.entrySet()) {
				if (whereIndex > 0) {
					sql.append(" and ");
				}
				sql.append(entry.getKey());
				sql.append(" =? ");
				params[papamIndex] = entry.getValue();
				papamIndex++;
				whereIndex++;
			}
		}

		try {
			executeUpdate(sql.toString(), params);
		} catch (Exception e) {
			// Errors are logged and not rethrown, so the caller cannot tell whether any row
			// changed.
			logger.error(e);
		} finally {
			closeAll();
		}

	}

	/**
	 * @Description: 删除表中的内容
	 * 将SQL表的一条数据删除
	 */
	public void delTable(String tableName, Map<String, Object> whereSql) {

		int paramsSize = whereSql.size();
		Object[] params = new Object[paramsSize];

		int papamIndex = 0;

		// With an empty map no where clause is added, so the delete applies to every row of the
		// table.
		StringBuffer sql = new StringBuffer("delete from  ");
		sql.append(tableName);
		if (null == whereSql || 0 == whereSql.size()) {
			//
		} else {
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
			executeUpdate(sql.toString(), params);
		} catch (Exception e) {
			logger.error(e);
		} finally {
			closeAll();
		}
	}

	/**
	 * 关闭结果集、语句和连接
	 */
	private void closeAll() {

		// Each close has its own try so that one failure does not stop the rest; the order runs
		// from the result set through the statements to the connection.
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
	 * @Description: 向表中插入一条记录
	 */
	public void insertTable(String tableName, Map<String, Object> valueMap) {

		// Example: {a=1, b=2} gives insert into T ( a, b ) values( ?, ? ), bound to 1 and 2 in the
		// map's iteration order.
		int paramsSize = valueMap.size();
		Object[] params = new Object[paramsSize];
		int papamIndex = 0;
		StringBuffer colName = new StringBuffer();
		StringBuffer colValue = new StringBuffer();

		StringBuffer sql = new StringBuffer("insert into  ");
		sql.append(tableName);
		if (null == valueMap || 0 == valueMap.size()) {

		} else {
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

		// delete(len-2, len-1) removes only the final comma of each list and keeps the space after
		// it, before the closing parenthesis is added.
		colName.delete(colName.length() - 2, colName.length() - 1);
		colValue.delete(colValue.length() - 2, colValue.length() - 1);
		colName.append(")");
		colValue.append(")");
		sql.append(colName);
		sql.append(colValue);
		try {
			executeUpdate(sql.toString(), params);
		} catch (Exception e) {
			logger.error(e);
		} finally {
			closeAll();
		}

	}

	/**
	 * @return dataSourceName
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * @param dataSourceName
	 *            要设置的 dataSourceName
	 */
	public void setDataSourceName(String dataSourceName) {
		// Takes effect from the next operation, since each operation asks ConnFactory for a
		// connection by this name when it starts.
		this.dataSourceName = dataSourceName;
	}

	/**
	 * @return maxRows
	 */
	public Integer getMaxRows() {
		return maxRows;
	}

	/**
	 * @param maxRows
	 *            要设置的 maxRows
	 */
	public void setMaxRows(Integer maxRows) {
		// Applies only to statements created after the change, because setMaxRows is called on
		// each new statement.
		this.maxRows = maxRows;
	}

}
