package com.galnovex.uat.context.bean;

/**
 * Test case output and status written to the report.
 */
public class TestCaseResultBean {
	String testResult;
	/**
	 * A free string; this bean neither checks nor restricts its values.
	 */
	String testStatus;

	public String getTestResult() {
		return testResult;
	}

	public void setTestResult(String testResult) {
		this.testResult = testResult;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}
}
