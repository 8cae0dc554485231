/*
 * Unchecked framework error with code E0006 and no message arguments or cause, so its text comes
 * from the code alone.
 */
package com.galnovex.uapunit.exception;

/**
 * ユーザー単位テストフレームワークがMyBatisで発生させる予め定義された非検査型例外
 * 
 * 
 * @see      com.galnovex.uapunit.util - throw MyBatisRuntimeException
 */
public class MyBatisRuntimeException extends UATRuntimeException {

	/**
	 * シリアライズ用のIDです。
	 */
	private static final long serialVersionUID = 1L;

	public MyBatisRuntimeException() {
		super("E0006");
	}

}
