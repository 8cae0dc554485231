package com.galnovex.uat.testcode.rule;

/**
 * Fixed filter values stating that only public classes and public methods are processed.
 */
public class TestedCodeFilterRule {
	//激励代码生成规则，固定为Public
	public static final String CLASSTYPE = "Public";
	
	/**
	 * classType的读取，值固定，不可更改
	 *@return String of classType
	 */
	public static final String getClasstype() {
		return CLASSTYPE;
	}

	//激励代码生成规则，只分析Public方法，固定为Public
	public static final String METHOD_TYPE = "Public";

	/**
	 * methodType的读取，只能为指定值，不可更改
	 * @return String of methodType
	 */
	public static final String getMethodType() {
		return METHOD_TYPE;
	}

}
