/*
 * Tracks byte offsets in the configured NC log files so that text appended after a checkpoint can
 * be read back. setPosition, through updateLogFileStatus, stores each file's current size in the
 * map held by the FileStatusSingleton bean. getContains then looks up the first configured path in
 * that map and returns up to 3 KB decoded from that offset, so a checkpoint must have been
 * recorded for that path first. All three updateLogFileStatus overloads write the same shared map.
 * The reading helpers log I/O failures and return an empty string or zero instead.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.FileStatusSingleton;
import com.galnovex.uat.context.bean.LogFileStatusBean;
import com.galnovex.uat.context.itf.ILogFileManager;
import com.galnovex.uat.util.MiddlewareUtils;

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

public class LogFileManagerImpl implements ILogFileManager {
	// NC6应用日志文件路径
	private String ncLogPathString = MiddlewareUtils.getNCLogPath().get(0);

	//NC日志初始位置
	private long startPosition = 0;

	FileChannel fileChannel = null;

	private static final Logger logger = Logger
			.getLogger(LogFileManagerImpl.class);

	public LogFileManagerImpl() {
		try {
			// The channel opens in the constructor and is closed at once; if the file is missing,
			// the error is logged and fileChannel stays null.
			fileChannel = new FileInputStream(ncLogPathString).getChannel();
			fileChannel.close();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	@Override
	public String getContains() {
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();
		Map<String, Long> positionMap = logFileStatus.getPositionMap();

		List<String> logPathList = MiddlewareUtils.getNCLogPath();
		// Unboxes the stored Long, so a missing entry for the first path fails here; the value is
		// the file size that setPosition recorded.
		startPosition = positionMap.get(logPathList.get(0));

		return getFileContentByPosition(ncLogPathString,
				startPosition);
	}

	/*
	 * 方法名称:SetPosition() 功能描述:将内存中的Position重置
	 * 
	 */
	@Override
	public void setPosition() {
		try {
			updateLogFileStatus();
		} catch (Exception e) {
			logger.error(e);
		}
	}

	@Override
	public Long countFileLine(String fPath) {
		Long lineNum = 0L;
		char[] buf = new char[1024 * 8];
		LineNumberReader lineNumberReader = null;
		try {
			lineNumberReader = new LineNumberReader(new InputStreamReader(
					new FileInputStream(fPath)));
			// The whole file is read in 8 KB chunks only so that LineNumberReader counts the line
			// terminators it passes.
			while (lineNumberReader.read(buf) != -1)
				;
			// Adds one to the terminator count: "a\nb" has one terminator and gives 2, an empty
			// file gives 1, and a file that cannot be opened leaves 0.
			lineNum = Long.valueOf(lineNumberReader.getLineNumber() + 1);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			try {
				if (lineNumberReader != null) {
					lineNumberReader.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
		}

		return lineNum;
	}

	@Override
	public String getFileContent(String fileName, Long startLine) {
		StringBuffer stringBuffer = new StringBuffer();
		LineNumberReader lnr = null;
		try {
			lnr = new LineNumberReader(new FileReader(fileName));
			String lineString = lnr.readLine();
			while (lineString != null) {

				// getLineNumber is already 1 after the first readLine, so startLine 2 keeps the
				// third line onward and startLine 0 keeps every line.
				if (lnr.getLineNumber() > startLine) {
					// Each kept line is indented five spaces and ended with CRLF, whatever line
					// endings the file itself uses.
					stringBuffer.append("     ").append(lineString);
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

	@Override
	public long getFileLastPosition(String fileName) {
		FileChannel fileChannel = null;
		long size = 0;
		try {
			fileChannel = new FileInputStream(fileName).getChannel();
			// The byte size serves as the end-of-file checkpoint offset; it stays 0 when the file
			// cannot be opened.
			size = fileChannel.size();
		} catch (Exception e) {
			logger.error(e);
		} finally {
			if (fileChannel != null) {
				try {
					fileChannel.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}
		return size;
	}

	@Override
	public String getFileContentByPosition(String fileName, Long position) {
		// At most 3072 bytes are returned per call, so text written beyond that after the offset
		// is not included.
		final int SIZE = 1024 * 3;
		ByteBuffer buffer = null;
		FileChannel fcChannel = null;
		try {
			fcChannel = new RandomAccessFile(fileName, "rw").getChannel();
			fcChannel.position(position);

			buffer = ByteBuffer.allocate(SIZE);
			// A single read; at or past the end of the file it reads nothing and the result is an
			// empty string.
			fcChannel.read(buffer);
		} catch (FileNotFoundException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		} finally {
			if (fcChannel != null) {
				try {
					fcChannel.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
			if (buffer != null) {
				// Flip limits the buffer to the bytes actually read, so decode skips the unused
				// zero bytes.
				buffer.flip();
			}
		}
		// The JVM default charset is used, so the text reads back correctly only if the log uses
		// that encoding.
		Charset charset = Charset.defaultCharset();

		return buffer == null ? "" : charset.decode(buffer).toString();

	}

	@Override
	public void updateLogFileStatus() {
		// A fresh instance is used only for getFileLastPosition; its constructor also opens the
		// first log path.
		ILogFileManager logFileManager = new LogFileManagerImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();

		Map<String, Long> positionNumMap = new HashMap<String, Long>();

		List<String> logPathList = MiddlewareUtils.getNCLogPath();

		for (String logPath : logPathList) {
			Long positionNum = logFileManager.getFileLastPosition(logPath);
			positionNumMap.put(logPath, positionNum);
		}
		// Replaces the whole shared map, dropping offsets for paths that are no longer configured.
		logFileStatus.setPositionMap(positionNumMap);
	}

	@Override
	public void updateLogFileStatus(List<String> fList) {
		ILogFileManager logFileManager = new LogFileManagerImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();

		Map<String, Long> positionNumMap = new HashMap<String, Long>();

		for (String fileName : fList) {
			Long positionNum = logFileManager.getFileLastPosition(fileName);
			positionNumMap.put(fileName, positionNum);
		}
		// Replaces the shared map, so offsets for files not in fList are lost, and an empty list
		// leaves an empty map.
		logFileStatus.setPositionMap(positionNumMap);
	}

	@Override
	public void updateLogFileStatus(String fileName) {
		ILogFileManager logFileManager = new LogFileManagerImpl();
		LogFileStatusBean logFileStatus = FileStatusSingleton.getInstance();

		Map<String, Long> positionNumMap = new HashMap<String, Long>();
		// Keeps the offsets of the other files; only this file's offset is set.
		if (logFileStatus.getPositionMap() != null) {
			positionNumMap.putAll(logFileStatus.getPositionMap());
		}
		Long positionNum = logFileManager.getFileLastPosition(fileName);
		positionNumMap.put(fileName, positionNum);

		logFileStatus.setPositionMap(positionNumMap);
	}

}
