/*
 * Carries a test case's name, summary and data as three mutable strings with no validation; each
 * stays null until its setter runs.
 */
package com.galnovex.uat.context.bean;

/**
 * Test case details written to the report before the result.
 */
public class TestCaseInfoBean {
	String caseName;
	String caseSummary;
	/**
	 * Held as one string, so any structure inside it is left to whoever reads it.
	 */
	String caseData;

	public String getCaseName() {
		return caseName;
	}

	public void setCaseName(String caseName) {
		this.caseName = caseName;
	}

	public String getCaseSummary() {
		return caseSummary;
	}

	public void setCaseSummary(String caseSummary) {
		this.caseSummary = caseSummary;
	}

	public String getCaseData() {
		return caseData;
	}

	public void setCaseData(String caseData) {
		this.caseData = caseData;
	}
}
