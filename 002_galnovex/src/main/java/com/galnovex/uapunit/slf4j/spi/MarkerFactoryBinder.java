package com.galnovex.uapunit.slf4j.spi;

import com.galnovex.uapunit.slf4j.IMarkerFactory;

/**
 * 'MarkerFactoryBinder'はマーカーファクトリを静的にバインドするためのインタフェースです。
 *
 */
public interface MarkerFactoryBinder {

	/**
	 * バインドされた'IMarkerFactory'のインスタンスを返します。
	 * 
	 * @return	'IMarkerFactory'のインスタンス。
	 */
	public IMarkerFactory getMarkerFactory();

	/**
	 * 'IMarkerFactory'実装クラスの完全修飾名を返します。
	 * 
	 * @return	'IMarkerFactory'実装クラスの完全修飾名
	 */
	public String getMarkerFactoryClassStr();
}
