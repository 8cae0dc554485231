/*
 * Wraps an IOException as an unchecked framework error with code E0001, passing the same
 * IOException both as the only message argument and as the cause.
 */
package com.galnovex.uapunit.exception;

import java.io.IOException;

/**
 * ユーザー単位テストフレームワークがI/Oエラーで発生させる予め定義された非検査型例外
 * 
 * 
 * @see      com.galnovex.uapunit.util - throw IORuntimeException
 */
public class IORuntimeException extends UATRuntimeException {

	/**
	 * シリアライズ用のIDです。
	 */
	private static final long serialVersionUID = 1L;

	public IORuntimeException(IOException cause) {
		super("E0001", new Object[] { cause }, cause);
	}
}
