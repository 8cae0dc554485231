/*
 * Implements the logger interface with methods that do nothing: each is...Enabled check returns
 * false, and each trace, debug, info, warn, error and log overload discards its arguments. Callers
 * that guard with those checks therefore skip building messages altogether.
 */
package com.galnovex.uapunit.slf4j.helpers;

/**
 * A logger that discards everything.
 * 
 * 
 * @see com.galnovex.uapunit.slf4j.helpers.NOPLoggerFactory
 */
public class NOPLogger extends NamedLoggerBase {

	/**
	 * A fixed value, so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The only instance.
	 */
	public static final NOPLogger NOP_LOGGER = new NOPLogger();

	/**
	 * Sets the inherited name field; it is protected, so outside subclasses others share
	 * NOP_LOGGER instead of making new instances.
	 */
	protected NOPLogger() {
		name = "NOP";
	}

	@Override
	public boolean isTraceEnabled() {
		return false;
	}

	@Override
	public void trace(String msg) {
	}

	@Override
	public boolean isDebugEnabled() {
		return false;
	}

	@Override
	public void debug(String msg) {
	}

	/**
	 * All four log overloads ignore the message code, the arguments and the throwable alike.
	 */
	@Override
	public void log(String msg, Throwable t, Object... args) {
	}

	@Override
	public void log(String msg, Object[] args, Throwable t) {
	}

	@Override
	public void log(String msg, Object... args) {
	}

	@Override
	public void log(String msg, Throwable t) {
	}

	@Override
	public boolean isInfoEnabled() {
		return false;
	}

	@Override
	public void info(String msg) {
	}

	@Override
	public boolean isWarnEnabled() {
		return false;
	}

	@Override
	public void warn(String msg) {
	}

	@Override
	public boolean isErrorEnabled() {
		return false;
	}

	@Override
	public void error(String msg) {
	}

}
