package com.galnovex.uapunit.slf4j.impl;

import com.galnovex.uapunit.slf4j.ILoggerFactory;
import com.galnovex.uapunit.slf4j.Logger;

import org.apache.log4j.LogManager;

/**
 * Returns loggers that write through log4j 1.2.
 */
public class Log4jLoggerFactory implements ILoggerFactory {

	// Taken at construction, so a missing log4j fails the binding rather than a later getLogger.
	private final org.apache.log4j.Logger rootLogger = LogManager.getRootLogger();

	@Override
	public Logger getLogger(String name) {
		// Names equal to ROOT_LOGGER_NAME in any case get the root logger; every call wraps a new
		// adapter.
		return new Log4jLoggerAdapter(Logger.ROOT_LOGGER_NAME.equalsIgnoreCase(name) ? rootLogger
				: LogManager.getLogger(name));
	}

}
