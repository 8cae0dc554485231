/*
 * Writes each test result string to the log4j logger at info level in list order; a null or empty
 * list writes nothing.
 */
package com.galnovex.uat.context.impl;

import com.galnovex.uat.context.itf.ITestResultLogger;

import java.util.List;

import org.apache.log4j.Logger;

public class TestResultLoggerImpl implements ITestResultLogger {

	private static final Logger logger = Logger
			.getLogger(TestResultLoggerImpl.class);

	@Override
	public void writeTestResultLog(List<String> logs) {
		if (logs == null || logs.size() == 0) {
			return;
		} else {
			for (String log : logs) {
				logger.info(log);
			}
		}
	}
}
