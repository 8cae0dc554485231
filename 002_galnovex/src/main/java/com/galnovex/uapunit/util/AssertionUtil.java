package com.galnovex.uapunit.util;

/**
 * アサーションの用具クラス 
 * 
 * 
 * @see      com.galnovex.uapunit.util - class AssertionUtil
 */
public class AssertionUtil {

	/**
	 *  指定された値（num）が負数か否かを判断します
	 *  
	 * @param message	message
	 * @param num		値
	 * @throws	IllegalArgumentException	if num is negative, throws IllegalArgumentException with message.
	 */
	public static void assertIntegerNotNegative(String message, int num)
			throws IllegalArgumentException {
		// Zero is accepted; only values below zero are rejected.
		if (num < 0) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * 指定された値（obj）が配列でない場合、例外を投げます
	 * 
	 * @param message	
	 * @param obj		値
	 * @throws	IllegalArgumentException	exception
	 */
	public static void assertNotArray(String message, Object obj)
			throws IllegalArgumentException {
		// Throws when obj is not an array; a null obj fails with a NullPointerException from
		// getClass instead.
		if (!obj.getClass().isArray()) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 *  指定された値（obj）がnullか否かを判断します
	 *  
	 * @param message	
	 * @param obj	値
	 * @throws	NullPointerException	例外
	 */
	public static void assertNotNull(String message, Object obj)
			throws NullPointerException {
		// Throws NullPointerException rather than IllegalArgumentException, so callers see the
		// usual null failure type.
		if (obj == null) {
			throw new NullPointerException(message);
		}
	}

	/**
	 * 指定された値（obj）がThrowableでない場合、例外を投げます
	 * 
	 * @param message	
	 * @param obj		値
	 * @throws	IllegalArgumentException	exception
	 */
	public static void assertNotThrowable(String message, Object obj)
			throws IllegalArgumentException {
		// A null obj is not an instance of Throwable, so null is rejected too.
		if (!(obj instanceof Throwable)) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * デフォルトの構造体
	 */
	protected AssertionUtil() {
	}

}
