package com.galnovex.uat.util;

/**
 * 状态类
 */
public class Status {

	/**
	 * 被测用例测试结果,0为失败
	 * Codes are strings, not numbers, so compare them with equals.
	 */
	public static String TESTCASE_FAIL = "0";

	public static String TESTCASE_SUCCESS = "1";

	/**
	 * nc日志开关
	 * Choices for the log switch: off, only on failure, or always.
	 */
	public static String NCLOGSWITCH_OFF="0";
	public static String NCLOGSWITCH_FAIL="1";
	public static String NCLOGSWITCH_ALL="2";

	/**
	 * UAT统计服务器开关
	 */
	public static String UATSERVERS_WITCH_ON = "ON";
	public static String UATSERVERS_WITCH_OFF = "OFF";

	/**
	 * 统计服务启动状态
	 */
	public static String UATSERVERS_OFF = "OFF";
	public static String UATSERVERS_ON = "ON";

	/**
	 * 运行环境
	 */
	public static String RUNTESTNG_YES = "YES";
	public static String RUNTESTNG_NO = "NO";
}
