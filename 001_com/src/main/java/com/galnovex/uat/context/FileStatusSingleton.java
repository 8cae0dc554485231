/*
 * Hands out one shared log file status bean, created lazily on the first getInstance call and
 * never replaced, so every caller sees the same line-number and position maps.
 */
package com.galnovex.uat.context;

import com.galnovex.uat.context.bean.LogFileStatusBean;

/**
 * @ClassName: FileStatusSingleton
 * @Description: 日志文件状态的单例包装类
 */
public class FileStatusSingleton {

	private static LogFileStatusBean logFileStatus = null;

	/**
	 * 私有化构造方法，禁止外部直接实例化
	 */
	private FileStatusSingleton() {

	}

	/**
	 * 单例模式获取日志文件状态, 双重锁定检测
	 * 
	 * @return 日志文件状态
	 */
	public static LogFileStatusBean getInstance() {
		if (logFileStatus == null) {
			// The lock is the bean's class object; the inner null check keeps racing first callers
			// from creating two beans.
			synchronized (LogFileStatusBean.class) {
				if (logFileStatus == null) {
					logFileStatus = new LogFileStatusBean();
				}
			}
		}

		return logFileStatus;
	}
}
