/*
 * Integer codes that name the plugin's actions, from initialising test environments and generating
 * tests to updating classpaths, with 0 set aside to signal that a called method failed.
 */
package com.galnovex.uat.plugin.util;

public interface IMethodTypeInfo {
	  // 调用方法执行失败    
	  public static final int ERROR = 0;
	  // 初始化当前模块
	  public static final int INIT_TEST_ENVMT_ACTION = 1;
	  // 初始化工作空间所有模块
	  public static final int INIT_WORKSPACE_TEST_ENVMT_ACTION = 2;
	  // 为当前选择对象生成测试样例
	  public static final int GENERATE_CLASS_TEST_ACTION = 3;
	  // 为当前选择的包生成测试样例
	  public static final int GENERATE_PACKAGE_TEST_ACTION = 4;
	  // 更新classpath
	  public static final int UPDATE_PROJECT_CLASSPATH_ACTION = 5;
	  // 更新classpathes
	  public static final int UPDATE_WORKSPACE_CLASSPATH_ACTION = 6;
}
