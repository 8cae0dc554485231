package com.galnovex.uapunit.slf4j;

import com.galnovex.uapunit.slf4j.helpers.NOPLoggerFactory;
import com.galnovex.uapunit.slf4j.impl.StaticLoggerBinder;

/**
 * Hands out loggers from the factory bound through
 * 'com.galnovex.uapunit.slf4j.impl.StaticLoggerBinder' (log4j); if binding fails, from
 * 'NOPLoggerFactory'.
 */
public final class LoggerFactory {

	/**
	 * Bound once when the class loads; a failed binding is not retried, so logging stays off for
	 * the rest of the run.
	 */
	private static final ILoggerFactory loggerFactory = bind();

	private LoggerFactory() {
	}

	private static ILoggerFactory bind() {
		try {
			return StaticLoggerBinder.getSingleton().getLoggerFactory();
		} catch (LinkageError e) {
			// e.g. log4j is not on the class path
			System.err.println("UAPUnit: logger binding failed, logging is disabled: " + e);
			return new NOPLoggerFactory();
		}
	}

	public static Logger getLogger(String name) {
		return loggerFactory.getLogger(name);
	}

	public static Logger getLogger(Class<?> clazz) {
		// The logger name is the fully qualified class name.
		return getLogger(clazz.getName());
	}

}
