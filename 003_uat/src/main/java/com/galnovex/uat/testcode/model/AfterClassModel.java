/*
 * Builds Java source text for a wrapper class `tmp` holding one method annotated @AfterClass and
 * returns it; methodContent is created empty, so the generated method body is always empty.
 */
package com.galnovex.uat.testcode.model;

/**
 * 后置类模型
 */
public class AfterClassModel {
	
	
	private final StringBuffer methodBodyStr=new StringBuffer();
	
	public String getMethodContentModel(){
		StringBuffer methodContent=new StringBuffer();
		this.methodBodyStr.append("public class tmp{\n");
		this.methodBodyStr.append("@AfterClass\n");
		this.methodBodyStr.append("public void AfterClass(){\n");
		this.methodBodyStr.append(methodContent.toString());
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}

}
