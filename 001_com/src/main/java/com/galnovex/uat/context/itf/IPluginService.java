package com.galnovex.uat.context.itf;

/**
 * EclipsePlugin服务接口，用于实现插件服务功能
 */
public interface IPluginService {
    /**
     * 启动并重启nc系统
     */
    void startNC();
}
