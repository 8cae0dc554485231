/*
 * User-facing success and failure texts, one pair per plugin action: adding an object to the
 * Spring XML file, generating test files, initialising the test environment, and updating the
 * classpath of one project or of the whole workspace.
 */
package com.galnovex.uat.plugin.util;

public interface IMessageInfo {
	// SPRING 配置文件定义后方法名信息
	public static final String addSpringXML_SUC = "Add Object To SpringXML Successfully!";
	public static final String addSpringXML_FAILED = "Add Object To SpringXML Failed!";
	// TEST CLASS 生成类信息
	public static final String generateClassTest_SUC = "Generate Test Files Successfully!";
	public static final String generateClassTest_FAILED = "Generate Test Files Failed!";
	// 子模块初始化信息
	public static final String InitTestEnvmt_SUC = "InitTestEnvmt Successfully!";
	public static final String InitTestEnvmt_FAILED = "InitTestEnvmt Failed!";
	// WorkSpace 更新classpath信息
	public static final String UpdateClasspath_SUC = "Update Project Classpath Successfully!";
	public static final String UpdateClasspath_FAILED = "Update Project Classpath Failed!";
	public static final String UpdateClasspathes_SUC = "Update Workspace Successfully!";
	public static final String UpdateClasspathes_FAILED = "Update Workspace Failed!";
}
