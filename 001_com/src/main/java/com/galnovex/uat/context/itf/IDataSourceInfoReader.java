package com.galnovex.uat.context.itf;

import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;

import java.util.List;

/**
 * 读取数据源配置信息
 *
 *
 */
public interface IDataSourceInfoReader {

	/**
	 * 通过xml文件和路径表达式，到xml读取信息，并装入实体类中
	 *
	 * @param xmlFilePath
	 * @param expressionPath
	 * @return
	 */
	List<DataSourceInfoBean> getDataSourceInfo(String xmlFilePath,
			String expressionPath);

	/**
	 * 通过xml文件和路径表达式，到xml读取基本的数据源信息< p:根节点> <p:dataSource
	 * dataSourceName="dataSourceName1"> <p:dataBaseUrl
	 * name="dataBaseUrlName1">url="dataBaseUrl1"/> </p:dataSource> </p:根节点>
	 *
	 * @param xmlFilePath
	 * @param expressionPath
	 * @return
	 */
	List<DataSourceBaseInfoBean> getDataSourceBaseInfo(String xmlFilePath,
			String expressionPath);

}
