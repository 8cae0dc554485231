package com.galnovex.uat.context.itf;

import java.util.List;

/**
 * 测试结果日志文件管理
 */
public interface ITestResultLogger {
    
    /**
     * 测试结果日志文件写入信息
     * @param logs
     */
    void writeTestResultLog(List<String> logs);
    
}
