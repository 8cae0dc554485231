package com.galnovex.uapunit.slf4j.spi;

import com.galnovex.uapunit.slf4j.ILoggerFactory;

/**
 * {@code LoggerFactoryBinder}はロガーファクトリを静的にバインドするためのインタフェースです。
 *
 */
public interface LoggerFactoryBinder {

	/**
	 * バインドされた'ILoggerFactory'のインスタンスを返します。
	 * 
	 * @return 'ILoggerFactory'のインスタンス
	 */
	public ILoggerFactory getLoggerFactory();

	/**
	 * 'com.galnovex.uapunit.slf4j.ILoggerFactory'実装クラスの完全修飾名を返します。
	 * 
	 * @return "com.galnovex.uapunit.slf4j.ILoggerFactory"実装クラスの完全修飾名
	 */
	public String getLoggerFactoryClassStr();
}
