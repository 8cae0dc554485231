package com.galnovex.uapunit.slf4j;

/**
 * 'com.galnovex.uapunit.slf4j.Logger'のインスタンスを生成するファクトリです。
 * 
 * 
 * @see com.galnovex.uapunit.slf4j.Logger
 *
 */
public interface ILoggerFactory {

	/**
	 * 名前に対応するロガーを返します。
	 * 
	 * 
	 * @param name	ロガーの名前
	 * @return		インスタンス
	 */
	public Logger getLogger(String name);
}
