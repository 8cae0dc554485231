/*
 * Builds Java source text for a wrapper class `tmp` holding an @BeforeMethod method. Unless
 * TestCodeRule's parameter construction rule is 3, the body builds a DBManage for table
 * pub_wfexptlog and calls tableExport. AfterMethodModel emits dbManage.tableRollBack() under the
 * same condition.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.rule.TestCodeRule;

/**
 * 前置方法模板
 */
public class BeforeMethodModel {
	
	private final StringBuffer methodBodyStr=new StringBuffer();

	public String getMethodContentModel(){
		StringBuffer methodContent=new StringBuffer();
		if(TestCodeRule.getParam_Construct_Rule()!=3){
			// These statements are appended without newlines, so the body is one line of code.
			// They assign dbManage without declaring it, so the generated test class needs a
			// dbManage field.
			methodContent.append("List<String> tableList = new ArrayList<String>();");
			methodContent.append("tableList.add(\"pub_wfexptlog\");");
			methodContent.append("dbManage = new DBManage();");
			methodContent.append("dbManage.setTableList(tableList);");
			methodContent.append("dbManage.tableExport();");
		}
		this.methodBodyStr.append("public class tmp{\n");
		this.methodBodyStr.append("@BeforeMethod\n");
		this.methodBodyStr.append("public void BeforeMethod(){\n");
		this.methodBodyStr.append(methodContent.toString());
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}

}
