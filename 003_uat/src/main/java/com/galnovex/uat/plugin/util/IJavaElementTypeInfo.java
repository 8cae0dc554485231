/*
 * String codes 1 to 4 that tell whether a selection is a package with one or several classes, or
 * one or several class files.
 */
package com.galnovex.uat.plugin.util;

public interface IJavaElementTypeInfo {

	  // 当前选择对象是一个包，且里面只有一个类
	  public static final String PACKAGE_SINGLE = "1";
	  // 当前选择对象是一个包，且里面有多个类    
	  public static final String PACKAGE_MULTI = "2";
	  // 当前选择对象是一个类文件 
	  public static final String CLASS_SINGEL = "3";
	  // 当前选择对象是多个类文件
	  public static final String CLASS_MULTI = "4";
}
