package com.galnovex.uapunit.slf4j.impl;

import com.galnovex.uapunit.message.MessageFormatter;
import com.galnovex.uapunit.slf4j.Logger;

import org.apache.log4j.Level;

/**
 * A 'com.galnovex.uapunit.slf4j.Logger' that writes through a log4j 1.2 logger. The log methods
 * take a message code: the text comes from 'MessageFormatter' and the level from the code's first
 * letter (E error, W warn, otherwise info).
 */
public class Log4jLoggerAdapter implements Logger {

	// Lets log4j report the caller of this adapter as the location.
	private static final String FQCN = Log4jLoggerAdapter.class.getName();

	private final org.apache.log4j.Logger logger;

	Log4jLoggerAdapter(org.apache.log4j.Logger logger) {
		this.logger = logger;
	}

	@Override
	public String getName() {
		return logger.getName();
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isTraceEnabled();
	}

	@Override
	public void trace(String msg) {
		// trace, debug, info, warn and error pass the text as is, with no message code lookup.
		logger.log(FQCN, Level.TRACE, msg, null);
	}

	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	@Override
	public void debug(String msg) {
		logger.log(FQCN, Level.DEBUG, msg, null);
	}

	@Override
	public void log(String msg, Throwable t, Object... args) {
		// Swaps the argument order to reach the single implementation below.
		log(msg, args, t);
	}

	@Override
	public void log(String msg, Object[] args, Throwable t) {
		Level log4jLevel = Level.INFO;
		// Only the first letter counts and the test is case-sensitive: E0001 logs as error, while
		// e0001 and a null code log as info.
		if (msg != null && msg.startsWith("E")) {
			log4jLevel = Level.ERROR;
		} else if (msg != null && msg.startsWith("W")) {
			log4jLevel = Level.WARN;
		}
		// Checked before formatting, so a disabled level costs no message lookup.
		if (logger.isEnabledFor(log4jLevel)) {
			// No space follows the bracket: a known code gives "[code]" plus its text, an unknown
			// code X gives "[X]X".
			String text = "[" + msg + "]" + MessageFormatter.getSimpleMessage(msg, args);
			logger.log(FQCN, log4jLevel, text, t);
		}
	}

	@Override
	public void log(String msg, Object... args) {
		log(msg, args, null);
	}

	@Override
	public void log(String msg, Throwable t) {
		log(msg, null, t);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	@Override
	public void info(String msg) {
		logger.log(FQCN, Level.INFO, msg, null);
	}

	@Override
	public boolean isWarnEnabled() {
		// A log4j 1.2 logger has no isWarnEnabled or isErrorEnabled, hence isEnabledFor.
		return logger.isEnabledFor(Level.WARN);
	}

	@Override
	public void warn(String msg) {
		logger.log(FQCN, Level.WARN, msg, null);
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isEnabledFor(Level.ERROR);
	}

	@Override
	public void error(String msg) {
		logger.log(FQCN, Level.ERROR, msg, null);
	}

}
