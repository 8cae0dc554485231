package com.galnovex.uat.context.itf;

import java.util.List;

/**
 * 用于实现对日志文件的管理
 */
public interface ILogFileManager {
    
    /**
     * 计算输入文件的行数
     * 
     * @param filePathString
     *            文件全路径
     * @return 返回输入文件的行数
     */
    public Long countFileLine(final String filePathString);
    
    /**
     * 读取指定路径文件第input行的字符串
     * 
     * @param filePathString
     *            文件路径
     * @param input
     *            指定读取的文件行
     * @return 返回文件的第input行的字符串
     */
    public String getFileContent(final String filePathString,
            final Long input);
    
    /**
     * 读取输入文件的最后一行指针
     * 
     * @param filePathString
     *            文件路径
     * @return 返回文件的最后一行指针
     */
    public long getFileLastPosition(final String filePathString);
    
    /**
     * 从输入文件中获取指定位置的内容
     * 
     * @param filePathString
     *            输入文件路径
     * @param filePosition
     *            指定的文件指针
     * @return 返回指定文件指针seek位置开始后的内容读取到文件结尾的内容(包括换行)
     */
    public String getFileContentByPosition(final String filePathString,
            final Long filePosition);
    
    /**
     * 更新Map里文件的状态，判断该文件有无新的文件内容输出。
     */
    void updateLogFileStatus();
    
    /**
     * 将输入文件的位置信息根据文件状态有偏向地更新
     * 
     * @param files
     *            日志文件路径
     */
    void updateLogFileStatus(final List<String> files);
    
    /**
     * 将输入文件的位置信息根据文件状态有偏向地更新
     * 
     * @param filePath
     *            日志文件路径
     */
    void updateLogFileStatus(final String filePath);
    
    /**
     * 动态配置log文件指针位置
     */
    public void setPosition();
    
    /**
     * 获取黑白名单文件列表
     * 
     * @return 返回黑白名单文件列表
     */
    String getContains();
    
}
