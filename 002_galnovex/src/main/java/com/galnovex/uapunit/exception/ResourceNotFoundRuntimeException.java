/*
 * Reports a resource that could not be found under code E0002; the path is the only message
 * argument, is also kept for getPath, and no cause is attached.
 */
package com.galnovex.uapunit.exception;

/**
 * ユーザー単位テストフレームワークが資源未取得で発生させる予め定義された非検査型例外
 * 
 * 
 * @see      com.galnovex.uapunit.util - throw ResourceNotFoundRuntimeException
 */
public class ResourceNotFoundRuntimeException extends UATRuntimeException {

	/**
	 * シリアライズ用のIDです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 資源の場所です。
	 */
	private String path;

	public ResourceNotFoundRuntimeException(String path) {
		super("E0002", new Object[] { path });
		this.path = path;
	}

	public String getPath() {
		return path;
	}

}
