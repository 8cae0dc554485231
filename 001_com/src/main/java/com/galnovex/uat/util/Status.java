package com.galnovex.uat.util;

/**
 * 状态类
 */
public class Status {
	/**
	 * Codes are strings, not numbers, so compare them with equals.
	 */
	public static String TESTCASE_FAIL = "0";
	public static String TESTCASE_SUCCESS = "1";

	/**
	 * Choices for the log switch: off, only on failure, or always.
	 */
	public static String NCLOGSWITCH_OFF = "0";
	public static String NCLOGSWITCH_FAIL = "1";
	public static String NCLOGSWITCH_ALL = "2";
	
	public static String UATSERVERS_WITCH_ON = "ON";
	public static String UATSERVERS_WITCH_OFF = "OFF";
	
	
}
