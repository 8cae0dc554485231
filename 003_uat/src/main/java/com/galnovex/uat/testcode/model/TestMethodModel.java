/*
 * Builds Java source text for a wrapper class `tmp` holding an empty @Test method with the given
 * name. When TestCodeRule's data provider rule is 2 the method takes no parameters. Otherwise it
 * names the "dp" provider and takes a Map<String ,ArrayList<String>> dp, the shape that
 * ParameterModel's dp.get(key).get(0) expressions read.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.rule.TestCodeRule;

/**
 * 测试方法模型
 */
public class TestMethodModel {
	
	private StringBuffer methodBodyStr=new StringBuffer();
	public String getMethodContentModel(String methodName){
		StringBuffer methodContent=new StringBuffer();
		StringBuffer methodAnnonation=new StringBuffer();
		StringBuffer methodDeclaration= new StringBuffer();
		if(2==TestCodeRule.getUse_DataPrivod_Rule()){
			methodAnnonation.append("@Test(description=\"\" ,dependsOnMethods={} ,groups=\"\",timeOut=100000)\n");
			methodDeclaration.append("public void " + methodName + "(){\n");
		}else{
			methodAnnonation.append("@Test(description=\"\" ,dependsOnMethods={} ," + 
					"groups=\"\",timeOut=100000,dataProvider=\"dp\")\n");
			methodDeclaration.append("public void " + methodName + 
					"(Map<String ,ArrayList<String>> dp){\n");
		}
		// Clearing the shared buffer first makes each call return only its own method's template,
		// so one instance can be reused for many methods.
		this.methodBodyStr.setLength(0);
		this.methodBodyStr.append("public class tmp{\n");
		this.methodBodyStr.append(methodAnnonation.toString());
		this.methodBodyStr.append(methodDeclaration.toString());
		this.methodBodyStr.append(methodContent.toString());
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
		
	}
	

}
