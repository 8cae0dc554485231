package com.galnovex.uat.context.bean;

import java.util.List;
import java.util.Map;

/** 
* @className: DataSourceContextBean
* @description:数据源上下文  
*/
public class DataSourceContextBean {
	/**
	 * 数据源名称到数据源信息的映射
	 */
	Map<String, DataSourceInfoBean> dataSourceMap;
	/**
	 * 数据源名称列表
	 */
	List<String> dataSourceNameList;
	
	/** 
	* @Title: getDataSourceMap 
	* @Description: 获取数据源信息Map 
	* @return 数据源信息Map 
	*/
	public Map<String, DataSourceInfoBean> getDataSourceMap() {
		// Returns the live map, null until a data source has been set.
		return dataSourceMap;
	}

	/** 
	* @Title: setDataSourceMap
	* @Description: 设置数据源信息Map 
	* @param dataSourceMap
	*/
	public void setDataSourceMap(Map<String, DataSourceInfoBean> dataSourceMap) {
		this.dataSourceMap = dataSourceMap;
	}

	/** 
	* @Title: getDataSourceNameList
	* @Description: 获取数据源名链表 
	* @return 数据源名链表 
	*/
	public List<String> getDataSourceNameList() {
		// Returns the live list, null until set; one name, or those of initDataSource(List).
		return dataSourceNameList;
	}

	/** 
	* @Title: setDataSourceNameList
	* @Description: 设置数据源名链表 
	* @param dataSourceNameList 
	*/
	public void setDataSourceNameList(List<String> dataSourceNameList) {
		this.dataSourceNameList = dataSourceNameList;
	}
}
