/*
 * Produces a JDT MethodDeclaration for a @DataProvider method named "dp". It writes source text
 * for a small class `test` holding that method. When TestCodeRule's data provider rule is 0 the
 * method returns an ExcelDataProvider, and when it is 1 it returns a DBDataProvider. The text is
 * parsed with ASTParser, the first method of the first type is taken, and that method is copied
 * into the caller's AST. Both text builders append to the shared methodBodyStr field.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import java.util.List;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * DataProvider方法模型
 */
public class DataPrivodeMethodModel {
	/**
	 * Plugin log, written to only when the data provider rule is neither 0 nor 1.
	 */
	private ILog log=Activator.getDefault().getLog();
	private StringBuffer methodBodyStr=new StringBuffer();
	/**
	 * The generated body passes the generated class's name and the invoked test method's name to
	 * ExcelDataProvider.
	 */
	private String getExcelMethodContentModel(){
		
		this.methodBodyStr.append("class test{\n");
		this.methodBodyStr.append("@DataProvider(name=\"dp\")\n");
		this.methodBodyStr.append("public Iterator<Object[]> dataForTestMethod(Method method)");
		this.methodBodyStr.append("throws IOException,BiffException{\n");
		this.methodBodyStr.append("return new ExcelDataProvider(this.getClass()"
				+ ".getName(),method.getName());");
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}
	
	/**
	 * The data source name, table name and the single parameter map entry are written as empty
	 * strings, so the generated code passes those values to DBDataProvider as written.
	 */
	private String getDBMethodContentModel(){
		
		this.methodBodyStr.append("class test{\n");
		this.methodBodyStr.append("@DataProvider(name=\"dp\")\n");
		this.methodBodyStr.append("public Iterator<Object[]> dataForTestMethod(Method method)");
		this.methodBodyStr.append("throws IOException,BiffException{\n");
		this.methodBodyStr.append("String dataSourceName=\"\";\n");
		this.methodBodyStr.append("String tableName=\"\";\n");
		this.methodBodyStr.append("Map<String, Object> paraMap = new HashMap<String, Object>();\n");
		this.methodBodyStr.append("paraMap.put(\"\", \"\");\n");
		this.methodBodyStr.append("DBDataProvider dBDataProvider = new DBDataProvider"
				+ "(dataSourceName,tableName, paraMap);\n");
		this.methodBodyStr.append("return dBDataProvider;\n");
		this.methodBodyStr.append("}\n");
		this.methodBodyStr.append("}\n");
		return this.methodBodyStr.toString();
	}
	
	public MethodDeclaration getMethodDeclaration(AST ast){
		return getDPMethod(ast);
	}
	
	public MethodDeclaration getDPMethod(AST ast){
		 MethodDeclaration dataProvidMethod=null;
		 CompilationUnit unit=null;
		 TypeDeclaration typeDec=null;
		 // The parser's default kind is a whole compilation unit, and the source is full class
		 // text, which is why the result of createAST can be cast to CompilationUnit.
		 ASTParser parsert=ASTParser.newParser(AST.JLS3);
		 if(TestCodeRule.getUse_DataPrivod_Rule()==0){
			 parsert.setSource(getExcelMethodContentModel().toCharArray());
		 }else if(1==TestCodeRule.getUse_DataPrivod_Rule()){
			 parsert.setSource(getDBMethodContentModel().toCharArray());
		 }else {
			 log.log(new Status(Status.INFO, "com.galnovex.uat.plugin", 1, "TestCodeRule is error", null)); 
		 }
		 System.out.println(parsert.toString());
		 unit=(CompilationUnit)parsert.createAST(null);
		 System.out.println(parsert.toString());
		 List<?> types = unit.types();
		 // Each template holds exactly one class with exactly one method, so index 0 on both picks
		 // the data provider method.
		 typeDec = (TypeDeclaration)types.get(0);
		 dataProvidMethod=typeDec.getMethods()[0];
		 // A node built by the parser belongs to the parser's own AST and cannot be added to
		 // another one, so it is deep-copied into ast.
		 return (MethodDeclaration)ASTNode.copySubtree(ast, dataProvidMethod);
	}

}
