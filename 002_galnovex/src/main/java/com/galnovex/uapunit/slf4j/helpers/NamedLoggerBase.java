/*
 * Base for loggers that carry a name. It keeps the name for getName. On deserialization,
 * readResolve replaces the object that was read with whatever LoggerFactory returns for that name.
 */
package com.galnovex.uapunit.slf4j.helpers;

import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * 名前を持つロガーの抽象基底クラス
 * 
 * 
 * @see com.galnovex.uapunit.slf4j.helpers.NOPLogger
 *
 */
abstract class NamedLoggerBase implements Logger, Serializable {

	private static final long serialVersionUID = 7535258609338176893L;

	protected String name;

	@Override
	public String getName() {
		return name;
	}

	/**
	 * デシリアライズ時に、名前で'LoggerFactory'からロガーを取り直します。
	 * 
	 * @return	ロガー
	 * @throws ObjectStreamException	例外
	 */
	protected Object readResolve() throws ObjectStreamException {
		// The name must be set before serialization, because it is the only state used here to
		// find the replacement logger.
		return LoggerFactory.getLogger(getName());
	}

}
