/*
 * Logger factory that ignores the requested name and returns the single shared
 * NOPLogger.NOP_LOGGER, so every caller gets the same object.
 */
package com.galnovex.uapunit.slf4j.helpers;

import com.galnovex.uapunit.slf4j.ILoggerFactory;
import com.galnovex.uapunit.slf4j.Logger;

/**
 * 常に'NOPLogger'の唯一のインスタンスを返す'com.galnovex.uapunit.slf4j.ILoggerFactory'
 * の実装クラス。
 * 
 * 
 * @see com.galnovex.uapunit.slf4j.helpers.NOPLogger
 *
 */
public class NOPLoggerFactory implements ILoggerFactory {

	/**
	 * 名前にかかわらず{@link NOPLogger}のインスタンスを返します。
	 */
	@Override
	public Logger getLogger(String name) {
		return NOPLogger.NOP_LOGGER;
	}
}
