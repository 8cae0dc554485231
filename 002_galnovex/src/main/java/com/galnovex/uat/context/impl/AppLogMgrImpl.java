/*
 * Tracks byte offsets in application log files so a test can read only the log text written after
 * a recorded point. The update methods take each file's current byte size as its offset and store
 * path-to-offset entries in the shared FileStatusSingleton bean. They also flag each path in
 * RunTime's log-verify map. getContains later reads forward from the stored offset of the first
 * configured log. The line-based helpers count lines and return lines after a given line number.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.itf.IAppLogFileMgr;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 应用程序日志文件管理类
 * @newField
 * ncLogPathString 应用程序（应用服务器）日志文件路径
 * startPositon 起始位置
 * fileChannel  文件通道
 */
public class AppLogMgrImpl implements IAppLogFileMgr {
	/**
	 * Fixed at construction, whereas getContains looks up the offset under the path list read at
	 * call time. The two match only while the configured list is unchanged.
	 */
	private String ncLogPathString;
	private Long startPosition ;
	
	FileChannel fileChannel = null;
	
	public AppLogMgrImpl() {
		this.ncLogPathString = UATProperties.getAppLogFile().get(0);
		startPosition=0L;
	}
	
	private static final Logger logger = Logger.getLogger(AppLogMgrImpl.class);
	
	/**
	 * 返回由记录的起始位置到当前位置的log日志
	 */
	@Override
	public String getContains() {
		// 获得FileStatusBean对象
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		// 获得position
		Map<String, Long> positionMap = logFileStatus.getPositionMap();
		// 获得logpathlist
		List<String> logPathList = UATProperties.getAppLogFile();

		// 只取第一个日志文件的位置
		startPosition = positionMap.get(logPathList.get(0));
		// No offset is stored when no update has run or the size read failed for that path, and
		// the caller then gets empty text.
		if (startPosition == null) {
			return "";
		}	
		return getFileContentByPosition(ncLogPathString, startPosition);
	}
	
	
	@Override
	public void setPosition(){
		 // Any exception from the update is logged and not passed on.
		 try {
			 this.updateLogFileStatus();
		} catch (Exception e) {
			logger.error(e);
		} 
	}

	@Override
	public Long countFileLine(String fPath) {
		
		LineNumberReader lineNumberReader = null;
		Long lineNum = 0L;
		char[] buf = new char[1024 * 8];
		try {
			lineNumberReader=new LineNumberReader(new InputStreamReader(new FileInputStream(fPath)));
			while (lineNumberReader.read(buf) != -1) {
				;
			}
			// The result counts line terminators plus one. For example, "a\nb\n" gives 3 and an
			// empty file gives 1. A file that cannot be opened gives 0. Reading uses the platform
			// default charset.
			lineNum = Long.valueOf(lineNumberReader.getLineNumber() + 1);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			if (lineNumberReader != null) {
				try {
					lineNumberReader.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return lineNum;
	}

	/**
	 * 读取对应行
	 */
	@Override
	public String getFileContent(String fileName, Long startLine) {
		StringBuffer stringBuffer = new StringBuffer();
		LineNumberReader lnr = null;
		try {
			lnr = new LineNumberReader(new FileReader(fileName));
			String lineString = lnr.readLine();
			while (lineString != null) {
				if (lnr.getLineNumber() > startLine) {// 判断行数
					stringBuffer.append("     " + lineString);
					stringBuffer.append("\r\n");
				}
				lineString = lnr.readLine();
			}
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (lnr != null) {
				try {
					lnr.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 获得文件最后位置
	 */
	@Override
	public long getFileLastPosition(String fileName) throws IOException {
		FileChannel channel = null;
		long size = 0l;
		try {
			// An exception from opening the file reaches the caller, and the update methods rely
			// on this to mark the path false.
			channel = (new FileInputStream(fileName)).getChannel();
			size = channel.size();
		}
		finally{
			if (channel != null) {
				try {
					channel.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return size;
	}
	
	
	/**
	 * 根据位置获取文件
	 */
	@Override
	public String getFileContentByPosition(String fileName,Long position) {
		// 读取长度    SIZE
		// 声明ByteBuffer对象
		final int SIZE = 1024*3;
		ByteBuffer buffer = null;
		// 声明文件通道对象
		FileChannel fcChannel = null;
		// 创建RandomAccessFile对象采用rw模式
		// position 为当前执行的测试类 对应的log位置
		try {
			// Mode "rw" creates the file if it does not exist.
			fcChannel = new RandomAccessFile(
					fileName,
					"rw").getChannel();
			// 设置文件通道的开始位置
			fcChannel.position(position);
			// 分配一个指定大小的缓冲区
			buffer = ByteBuffer.allocate(SIZE);
			// 写入缓冲区(将 fcChannel的位置到大小为SIZE的 区域读取到buffer(所谓的缓冲区)里) position 为当前位置
			fcChannel.read(buffer);
		} catch (IOException e) {
			// 如果在读取文件过程中出现异常
			logger.error(e);
			return null;
		} finally {
			// 关闭文件通道
			if (fcChannel != null) {
				try {
					fcChannel.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
			// filp()方法将这个缓冲区从写模式变成了读模式（缓冲区有两个模式:读模式与写模式）
			if (buffer != null) {
				// The flip makes the decode below cover only the bytes actually read.
				buffer.flip();
			}
		}
		Charset charset = Charset.defaultCharset();
		// A multi-byte character cut at the 3072-byte edge decodes to a replacement character.
		return charset.decode(buffer).toString();
	}

	/**
	 * 更新配置中所有日志文件的位置与状态
	 */
	@Override
	public void updateLogFileStatus() {
		IAppLogFileMgr logFileManager=new AppLogMgrImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		// The map is rebuilt from scratch, so all stored offsets are replaced. A path whose size
		// could not be read gets no entry.
		Map<String, Long> positionNumMap = new HashMap<String, Long>();

		List<String> logPathList = UATProperties.getAppLogFile();
		
		Long positionNum;
		for(String logPath:logPathList){
			try {
				positionNum=logFileManager.getFileLastPosition(logPath);
				positionNumMap.put(logPath,positionNum);
				// 已验证过的log文件  放入 Map 中
				RunTime.getLogVerify().put(logPath, true);
			} catch (IOException e) {
				logger.warn("invalid log path("+logPath +"), verification of this file will be skipped ");
				RunTime.getLogVerify().put(logPath, false);
			}
		}

		logFileStatus.setPositionMap(positionNumMap);
	}

	
	
	/**
	 * 更新日志文件列表
	 */
	@Override
	public void updateLogFileStatus(List<String> fList) {
		// Only the given files are measured, and the whole stored map is replaced, so offsets of
		// other files are dropped.
		IAppLogFileMgr logFileManager=new AppLogMgrImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		Map<String, Long> positionNumMap = new HashMap<String, Long>();
		Long positionNum;
		for(String fileName:fList){
			try {
				positionNum=logFileManager.getFileLastPosition(fileName);
				positionNumMap.put(fileName,positionNum);
				// 已验证过的log文件  放入 Map 中
				RunTime.getLogVerify().put(fileName, true);
			} catch (IOException e) {
				logger.warn("invalid log path("+fileName+")," +
						" verification of this file will be skipped ");
				RunTime.getLogVerify().put(fileName, false);
			}
		}
		logFileStatus.setPositionMap(positionNumMap);

	}

	/**
	 * Sets this file's position and keeps those of the other files.
	 */
	@Override
	public void updateLogFileStatus(String fileName) {

		IAppLogFileMgr logFileManager = new AppLogMgrImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton
				.getInstance();
		Map<String, Long> positionNumMap = new HashMap<String, Long>();
		if (logFileStatus.getPositionMap() != null) {
			// The stored offsets are copied first so other files keep theirs. If this file fails,
			// any earlier offset for it also stays.
			positionNumMap.putAll(logFileStatus.getPositionMap());
		}

		Long positionNum;

			try {
				positionNum = logFileManager.getFileLastPosition(fileName);
				positionNumMap.put(fileName, positionNum);
				// 已验证过的log文件  放入 Map 中
				RunTime.getLogVerify().put(fileName, true);
			} catch (IOException e) {
				logger.warn("invalid log path(" + fileName
						+ "), verification of this file will be skipped ");
				RunTime.getLogVerify().put(fileName, false);
			}
			

		logFileStatus.setPositionMap(positionNumMap);
	}

}
