package com.galnovex.uat.context.itf;

import com.galnovex.uat.context.bean.SimpleElementBean;

/**
 * 负责修改配置文件
 */
public interface IConfigureManager {
    /**
     * 配置文件新增一个DataSource节点
     * @param dataSourceName
     */
    void addDataSource(String dataSourceName);
    
    /**
     * 修改配置文件中的DataSource节点
     * @param dataSourceName
     * @param element
     */
    void editDateSource(String dataSourceName,SimpleElementBean element);
}
