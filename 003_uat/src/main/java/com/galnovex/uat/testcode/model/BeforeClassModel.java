/*
 * Builds Java source text for a wrapper class `tmp` holding an @BeforeClass method. Its body is
 * the text returned by BeforeClassConstructor.consturctBeforeClassBody, followed by a newline.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.constructor.BeforeClassConstructor;

/**
 * 前置类模型
 */
public class BeforeClassModel {
	
	private StringBuffer methodBodyStr=new StringBuffer();

	public String getMethodContentModel(){
		StringBuffer methodContent=new StringBuffer();
		BeforeClassConstructor bcc=new BeforeClassConstructor();
		methodContent.append(bcc.consturctBeforeClassBody());
		this.methodBodyStr.append("public class tmp{\n");
		this.methodBodyStr.append("@BeforeClass\n");
		this.methodBodyStr.append("public void BeforeClass(){\n");
		// The added newline keeps the closing brace on its own line even when the constructed body
		// text does not end with one.
		this.methodBodyStr.append(methodContent.toString()+ "\n");
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}
}
