/*
 * Supplies the single log4j-backed factory that LoggerFactory.bind asks for. The factory is built
 * during class initialization, so a missing log4j surfaces there as a LinkageError, which
 * LoggerFactory catches.
 */
package com.galnovex.uapunit.slf4j.impl;

import com.galnovex.uapunit.slf4j.ILoggerFactory;
import com.galnovex.uapunit.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds 'com.galnovex.uapunit.slf4j.LoggerFactory' to log4j 1.2.
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

	private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

	private final ILoggerFactory loggerFactory = new Log4jLoggerFactory();

	private StaticLoggerBinder() {
	}

	public static StaticLoggerBinder getSingleton() {
		return SINGLETON;
	}

	@Override
	public ILoggerFactory getLoggerFactory() {
		return loggerFactory;
	}

	@Override
	public String getLoggerFactoryClassStr() {
		// Returns only the class name, without touching the factory.
		return Log4jLoggerFactory.class.getName();
	}

}
