/*
 * Plain holder for three strings: project name, testSummayr and application version. It has no
 * defaults and no checks, so each getter returns null until its setter has run.
 */
package com.galnovex.uat.context.bean;

/** 
* @className: TestInfoBean
* @description: 测试信息Bean类  
*/
public class TestInfoBean {
	String projectName;
	String testSummayr;
	String appVersion;
	
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getTestSummayr() {
		return testSummayr;
	}
	public void setTestSummayr(String testSummayr) {
		this.testSummayr = testSummayr;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
