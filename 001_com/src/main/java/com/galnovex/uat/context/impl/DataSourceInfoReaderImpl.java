/*
 * Reads data source entries from an XML file in two stages. getDataSourceBaseInfo turns each
 * element matched by an XPath into a bean with its URL, type, name, user and password.
 * getDataSourceInfo passes each URL and type to DataSourceSpletProxy to split into connection
 * details, then copies the name and user onto the result. Both return an empty list rather than
 * null when nothing matches.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.DataSourceSpletProxy;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.bean.DataSourceInfoBean;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;
import com.galnovex.uat.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * @className: DataSourceInfoReaderImpl
 * @description: 读取数据源信息Imp类
 */
public class DataSourceInfoReaderImpl implements IDataSourceInfoReader {

	/**
	 * @Title: getDataSourceInfo
	 * @Description: 根据配置文件与XPath获取数据源信息
	 * @param fPath
	 * @param xPath  
	 * @return 数据源信息列表
	 */
	@Override
	public List<DataSourceInfoBean> getDataSourceInfo(String fPath,
			String xPath) {
		List<DataSourceInfoBean> dataSourceInfoList = new ArrayList<DataSourceInfoBean>();
		DataSourceInfoBean dataSourceInfo = null;
		// One proxy serves the whole loop, so the splitter it chose for one entry carries over to
		// the next.
		DataSourceSpletProxy dataSourceSpletProxy = new DataSourceSpletProxy();

		List<DataSourceBaseInfoBean> dataSourceBaseInfoList = getDataSourceBaseInfo(
				fPath, xPath);

		// The null check also covers an override of getDataSourceBaseInfo that returns null.
		if (dataSourceBaseInfoList == null
				|| dataSourceBaseInfoList.size() == 0) {
			return dataSourceInfoList;
		} else {
			for (DataSourceBaseInfoBean dataSourceBaseInfo : dataSourceBaseInfoList) {
				String dataBaseUrl = dataSourceBaseInfo.getDataBaseUrl();
				String databaseType = dataSourceBaseInfo.getDatabaseType();
				String dataSourceName = dataSourceBaseInfo.getDataSourceName();
				String userName = dataSourceBaseInfo.getUserName();

				// The password is not passed on; each result holds only what the splitter parses,
				// plus the name and user set below.
				dataSourceInfo = dataSourceSpletProxy.getDataSourceInfoBean(
						dataBaseUrl, databaseType);
				dataSourceInfo.setDataSourceName(dataSourceName);
				dataSourceInfo.setUserName(userName);
				dataSourceInfoList.add(dataSourceInfo);
			}

			return dataSourceInfoList;
		}
	}

	/**
	 * @Title: getDataSourceBaseInfo
	 * @Description: 根据配置文件与XPath获取数据源基本信息
	 * @param fPath
	 * @param xPath  
	 * @return 数据源基本信息列表
	 */
	@Override
	public List<DataSourceBaseInfoBean> getDataSourceBaseInfo(String fPath,
			String xPath) {
		List<DataSourceBaseInfoBean> dataSourceBaseInfoList = new ArrayList<DataSourceBaseInfoBean>();
		List<Element> elementList = new ArrayList<Element>();
		DataSourceBaseInfoBean dataSourceBaseInfo = null;

		// The list created above is replaced by the XmlUtils result, which the next line checks
		// for null and empty.
		elementList = XmlUtils.getElementsByXPath(fPath, xPath);
		if (elementList == null || elementList.size() == 0) {
			return dataSourceBaseInfoList;
		} else {
			for (Element element : elementList) {
				dataSourceBaseInfo = new DataSourceBaseInfoBean();
				// Each matched element needs databaseUrl, databaseType, dataSourceName, user and
				// password children; dom4j's element(name) takes the first child with that name.
				String dataBaseUrl = element.element("databaseUrl")
						.getText();
				String databaseType = element.element("databaseType")
						.getText();
				String dataSourceName = element.element(
						"dataSourceName").getText();
				String userName = element.element("user").getText();
				String passWord = element.element("password").getText();

				dataSourceBaseInfo.setDatabaseType(databaseType);
				dataSourceBaseInfo.setDataBaseUrl(dataBaseUrl);
				dataSourceBaseInfo.setDataSourceName(dataSourceName);
				dataSourceBaseInfo.setUserName(userName);
				dataSourceBaseInfo.setPassWord(passWord);

				dataSourceBaseInfoList.add(dataSourceBaseInfo);
			}
			return dataSourceBaseInfoList;
		}
	}
}
