package com.galnovex.uat.dao;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.context.impl.DataSourceInfoReaderImpl;
import com.galnovex.uat.context.itf.IDataSourceInfoReader;

import java.io.File;
import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 连接工厂
 */
public abstract class AbstractConnFactory {
    
    /**
     * 数据库配置文件名
     * 
     */
    private static final String dbConfigFileName = "test_data_source.xml";
    
    /**
     * 日志
     */
    private static final Logger logger = Logger
            .getLogger(AbstractConnFactory.class);
    
    /**
     * 数据源读取工具类
     */
    IDataSourceInfoReader dataSourceInfoReader = new DataSourceInfoReaderImpl();
    
    /**
     * 根据数据源名字获取数据源信息
     * 
     * @param dataSourceName
     *            数据源名字
     * @return DataSourceBaseInfoBean 数据源信息
     */
    public DataSourceBaseInfoBean getDataSourceInfoBean(
            final String dataSourceName) {
        String rootPathString = null;
        
        // 获取类的所在根路径
        rootPathString = GlobalParam.getTestClassPath();
        
        // 拼接数据库配置文件的全路径
        String propPathString = new StringBuilder(String.valueOf(rootPathString))
                .append("resources").append(File.separator).append("configure")
                .append(File.separator).append(dbConfigFileName).toString();
        
        // 获取URL的表达式
        String dataSourcePathString = new StringBuilder(
                "./root/dataSource[dataSourceName='").append(dataSourceName)
                .append("']").toString();
        
        // 返回数据源信息
        List<DataSourceBaseInfoBean> dataSourceBaseList = dataSourceInfoReader
                .getDataSourceBaseInfo(propPathString, dataSourcePathString);
        
        DataSourceBaseInfoBean dataSourceBase = null;
        if (dataSourceBaseList != null && dataSourceBaseList.size() != 0) {
            // 有且仅有一条信息符合条件，始终取第一条
            dataSourceBase = dataSourceBaseList.get(0);
        }
        return dataSourceBase;
    }
    
    /**
     * 获取数据库连接
     * 
     * @param dataSourceName
     * @return
     */
    abstract Connection getConnection(final String dataSourceName);
    
}
