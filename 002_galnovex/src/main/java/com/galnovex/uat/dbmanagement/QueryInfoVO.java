/*
 * Carries the three parts of a test-data lookup as mutable strings: data source name, table name
 * and where condition, each null until set.
 */
package com.galnovex.uat.dbmanagement;

/**
 * Query for test data: data source, table name and where condition.
 */
public class QueryInfoVO {
	private String datasource;
	private String tableName;
	/**
	 * Stored exactly as given; nothing here parses or escapes it.
	 */
	private String condition;

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}
}
