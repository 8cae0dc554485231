/*
 * Declares pulling one named data source's settings out of a configuration path into a bean.
 */
package com.galnovex.uat.context.itf;

import com.galnovex.uat.context.bean.DataSourceInfoBean;

/**
 * 按照规则从配置文件中抽取dataSourceName在pathString中的内容，封装到DataSourceInfoBean中
 */
public interface IDataSourceSplit {

    DataSourceInfoBean getDataSourceInfoBean(String pathString,String dataSourceName);

}
