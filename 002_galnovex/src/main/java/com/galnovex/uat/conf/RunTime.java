/*
 * Holds process-wide state in static fields that every caller shares: the current test class, the
 * server status string, the last method name with its call count, and a map from log path to a
 * verification flag. Setting the test class also resets UATProperties, so it must happen before
 * properties for that class are read.
 */
package com.galnovex.uat.conf;

import com.galnovex.uapunit.conf.UATProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 由RunTime管理的运行时数据.
 * 禁止在RunTime中存放通过UATProperties即可方便获取的数据;仅存储中间数据.
 */
public class RunTime {

	/**
	 * 测试集合中的测试类
	 */
	private static Class<?> runTimeTestClass;
	/**
	 * UAT Server运行状态, on代表运行, off代表停止
	 */
	private static String serverStatus = "off";

	private static String isLogExist = "no";

	/**
	 * 上次调用的方法
	 */
	private static String orgMathodName = "";
	/**
	 * 上次调用方法的次数
	 */
	private static int invocatTime = 0;

	/**
	 * Keyed by log file path; AppLogMgrImpl's update methods put true when a file's size could be
	 * read and false when it could not.
	 */
	private static Map<String, Boolean> logVerify = new HashMap<String, Boolean>();

	public static Map<String, Boolean> getLogVerify() {
		return logVerify;
	}

	public static void setLogVerify(Map<String, Boolean> logVerify) {
		RunTime.logVerify = logVerify;
	}

	public static Class<?> getRunTimeTestClass() {
		return runTimeTestClass;
	}

	public static void setRunTimeTestClass(Class<?> runTimeTestClass) {
		RunTime.runTimeTestClass = runTimeTestClass;
		
		//每次运行一个测试类, 都需要先重置UAT.properties 的配置
		UATProperties.reset();
	}

	
	
	public static String getMathodName() {
		return orgMathodName;
	}

	public static void setMathodName(String mathodName) {
		RunTime.orgMathodName = mathodName;
	}

	public static int getInvocatTime() {
		return invocatTime;
	}

	public static void setInvocatTime(int invocatTime) {
		RunTime.invocatTime = invocatTime;
	}

	
	public static String getServerStatus() {
		return serverStatus;
	}

	public static void setServerStatus(String serverStatus) {
		RunTime.serverStatus = serverStatus;
	}

	/**
	 * Counts consecutive calls with the same name and restarts at 1 when the name changes,
	 * comparing null-safely. For example, calls "a", "a", "b" leave counts 1, 2, 1. From the
	 * initial state, a first call with "" yields 1.
	 */
	public static void setInvocatTime(String methodName) {
		if (methodName == null ? orgMathodName != null : !methodName.equals(orgMathodName)) {
			orgMathodName = methodName;
			invocatTime = 1;
		} else {
			invocatTime ++;
		}
	}
	
}
