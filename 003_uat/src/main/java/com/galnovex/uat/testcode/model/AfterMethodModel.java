/*
 * Builds Java source text for a wrapper class `tmp` holding an @AfterMethod method. The body is
 * dbManage.tableRollBack() unless TestCodeRule's parameter construction rule equals 3, in which
 * case the body is empty.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.rule.TestCodeRule;

/**
 * 后置方法模型
 */
public class AfterMethodModel {
	
	private StringBuffer methodBodyStr=new StringBuffer();
	
	public String getMethodContentModel(String instanceName){
		StringBuffer methodContent=new StringBuffer();
		if(TestCodeRule.getParam_Construct_Rule()!=3){
			methodContent.append("dbManage.tableRollBack();");
		}
		this.methodBodyStr.append("public class tmp{\n");
		this.methodBodyStr.append("@AfterMethod\n");
		this.methodBodyStr.append("public void AfterMethod(){\n");
		this.methodBodyStr.append(methodContent.toString());
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}

}
