package com.galnovex.uat.context.itf;

import com.galnovex.uat.context.bean.SimpleElementBean;

/**
 * 负责修改配置文件
 */
public interface IConfigureManager {
    /**
     * 配置文件新增一个DataSource节点
     * @param fPath
     */
    void addDataSource(String fPath);
    
    /**
     * 修改配置文件中的DataSource节点
     * @param parentXpath
     * @param elementBean
     */
    void editDateSource(String parentXpath,SimpleElementBean elementBean);
}
