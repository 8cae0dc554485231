/*
 * Declares how application log files are read and tracked: counting lines, reading content by line
 * count or by stored position, getting a file's last position, and refreshing recorded statuses
 * for one file, several files or all files.
 */
package com.galnovex.uat.context.itf;

import java.io.IOException;
import java.util.List;

public interface IAppLogFileMgr
{

	public Long countFileLine(String filePath);

	public String getFileContent(String filePath, Long contentLine);

	/**
	 * 获取文件当前指针位置
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public long getFileLastPosition(String fileName) throws IOException;

	/**
	 * 每次读取最新数据
	 * 
	 * @param fileName
	 * @return
	 */
	public String getFileContentByPosition(String fileName, Long position);

	/**
	 * 将工程下所有项目的log文件存到properties中
	 * 
	 */
	public void updateLogFileStatus();

	public void updateLogFileStatus(List<String> filePaths);
	
	public void updateLogFileStatus(String filePath);

	public void setPosition();

	public String getContains();
	
}
