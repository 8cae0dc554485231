/*
 * Reports an invalid setting under code E0003, with the setting's name as the only message
 * argument and no cause; the name is also kept so callers can read it back through getSettingItem.
 */
package com.galnovex.uapunit.exception;

/**
 * ユーザー単位テストフレームワークが無効な設定で発生させる予め定義された非検査型例外
 * 
 * 
 * @see      com.galnovex.uapunit.util - throw InvalidSettingRuntimeException
 */
public class InvalidSettingRuntimeException extends UATRuntimeException {

	/**
	 * シリアライズ用のIDです。
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 設定項目です。
	 */
	String settingItem;

	public InvalidSettingRuntimeException(String settingItem) {
		super("E0003", new Object[] { settingItem });
		this.settingItem = settingItem;
	}

	public String getSettingItem() {
		return settingItem;
	}

}
