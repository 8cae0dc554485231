/*
 * Builds TestNG test-class source for one analysed class as a JDT syntax tree, either from scratch
 * or by updating a parsed test file, and writes it to disk. The constructor copies the tested
 * class's methods, package and imports and fills the static ASTWriter fields (test file, package,
 * instance name, Spring and Excel paths) that the later steps read, so it must run before
 * constructTestClass or modifyTestClass. constructTestClass adds imports, the class header, a
 * field for the tested instance, the lifecycle methods and the test methods. modifyTestClass
 * removes and rebuilds only the test methods. Both end by turning placeholder declarations into
 * comments and writing the text to testFile.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.analyze.object.ClassInfo;
import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.conf.GlobalParam;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import jxl.read.biff.BiffException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

@SuppressWarnings("unchecked")
public class TestClassConstructor extends ASTWriter{
	
	private String               testedPackageName 		 = ""; //the package where tested class locate in.
	/**
	 * Methods of the tested class; their type decides which ones get a test method (not 0) and
	 * which old ones are deleted (1).
	 */
	private List<MethodInfo>     methodInfos       		 = new LinkedList<MethodInfo>();
	private ILog log = Activator.getDefault().getLog();
	
	/**
	 * The static ASTWriter fields set here are shared, so building another class overwrites them.
	 */
	public TestClassConstructor(ClassInfo testedClass, char[] content,String testSrcPath,String testFile){
		super(content,testedClass);

		methodInfos        = testedClass.getMethodInfos();
		testedPackageName  = testedClass.getPackageName();
		importDeclarationNames = testedClass.getImportDeclarationNames();

		// With suffix Test, class Order becomes OrderTest; an empty suffix leaves the name as the
		// tested class's name.
		if (GlobalParam.getTestClassSuffix() != "") {
			setClassName(testedClass.getClassName() + GlobalParam.getTestClassSuffix());
		} else {
			setClassName(testedClass.getClassName());
		}

		ASTWriter.testFile     = testFile;
		// The test package nests the tested package under the prefix, e.g. prefix test and package
		// com.a give test.com.a.
		ASTWriter.packageName = GlobalParam.getTestPackagePrefix()+"."+testedPackageName;
		// The field for the tested object takes its class name with a lower first letter, e.g.
		// OrderService gives orderService.
		ASTWriter.setInstanceName(UtilTools.LowerFirstChar(getTestedClassName()));
		
		// Both paths are joined to testSrcPath as plain strings with no separator added.
		ASTWriter.springFilePath  = testSrcPath + GlobalParam.getSpringFilePath();
		ASTWriter.excelFilePath   = testSrcPath + GlobalParam.getExcelFilePath();
		
	
		//Excel data provider
		if(TestCodeRule.getUse_DataPrivod_Rule() == 0){
			// Only data-provider rule 0 (Excel) needs the workbook, and it is created before any
			// test code is built.
			createExcelFile(testedClass);
		}
		//mockito config
		if(TestCodeRule.getParam_Construct_Rule() == 3){
			// Recorded here so genTestMethods can put the tested class first in the PrepareForTest
			// list.
			GlobalParam.setPrepareMockClass(testedClass.getClassName());
		}
		
	}
	
	public void constructTestClass(){
		
		importDeclarationNames.add("java.util.ArrayList");
		importDeclarationNames.add("java.io.IOException");
		importDeclarationNames.add("java.lang.reflect.Method");
		importDeclarationNames.add("java.lang.reflect.InvocationTargetException");
		importDeclarationNames.add("java.util.Iterator");
		importDeclarationNames.add("java.util.Map");
		importDeclarationNames.add("java.util.List");
		importDeclarationNames.add("java.util.HashMap");
		importDeclarationNames.add("java.io.Serializable");
		importDeclarationNames.add("jxl.read.biff.BiffException");
		importDeclarationNames.add("org.testng.annotations.BeforeClass");
		importDeclarationNames.add("org.testng.annotations.BeforeMethod");
		importDeclarationNames.add("org.testng.annotations.AfterClass");
		importDeclarationNames.add("org.testng.annotations.AfterMethod");
		importDeclarationNames.add("org.testng.annotations.DataProvider");
		importDeclarationNames.add("org.testng.annotations.Test");
		importDeclarationNames.add("com.galnovex.uat.util.ExcelDataProvider");
		importDeclarationNames.add("com.galnovex.uat.util.DBDataProvider");
		importDeclarationNames.add("com.galnovex.uat.dbmanagement.DBManage");
		importDeclarationNames.add("com.galnovex.uat.dbmanagement.QueryInfoVO");
		// The tested class is imported by its qualified name because the test lives in a different
		// package.
		importDeclarationNames.add(testedPackageName+"."+super.getTestedClassName());
		//Mock import
		if(TestCodeRule.getParam_Construct_Rule() == 3){
			// Static imports are kept as names starting with "static ", in the same collection as
			// ordinary imports.
			importDeclarationNames.add("static org.mockito.Mockito.anyString");
			importDeclarationNames.add("static org.mockito.Mockito.mock");
			importDeclarationNames.add("static org.mockito.Mockito.when");
			importDeclarationNames.add("static org.mockito.Mockito.doNothing");
			importDeclarationNames.add("static org.mockito.Mockito.doThrow");
			importDeclarationNames.add("org.powermock.api.mockito.PowerMockito");
			importDeclarationNames.add("org.powermock.core.classloader.annotations.PrepareForTest");
			importDeclarationNames.add("static org.mockito.Mockito.RETURNS_DEEP_STUBS");
			// Mocked classes are named simply, as in the tested class's own package.
			importDeclarationNames.add(testedPackageName+".*");
		}
		// The locator import is added for object rule 2 or when the tested type is an interface;
		// modifyTestClass checks only the rule.
		if(TestCodeRule.getObject_Construct_Rule() == 2||ASTWriter.classInfo.getIsInterface()){
			importDeclarationNames.add("nc.bs.framework.common.NCLocator");
		}
		// The superclass name stored in GlobalParam here is read back on the next call to
		// addClassInfo, so this choice must come first.
		if(TestCodeRule.getParam_Construct_Rule() == 3){
			importDeclarationNames.add("com.galnovex.uat.framework.BaseMockTestCase");
			GlobalParam.setSUPER_CLASS_NAME("BaseMockTestCase");
		}else{
			importDeclarationNames.add("com.galnovex.uat.framework.BaseTestCase");
			GlobalParam.setSUPER_CLASS_NAME("BaseTestCase");
		}
			
		
		super.addClassInfo(className, GlobalParam.getSuperClassName());
		super.addPackageInfo(packageName);
		super.addFieldDeclaration(ASTWriter.testedClassName, instanceName);
		
		// Imports are written only after genTestMethods, so any recorded while the test methods
		// are built are included.
		genTestContextMethod();
		genTestMethods();
		super.addImportDeclaration(importDeclarationNames);
		formatOutPut(compilUnit.toString(), testFile);

	}
	/**
	 * update an existing test class with the test methods
	 */
	public void modifyTestClass(){
		//need new import info
		if(TestCodeRule.getParam_Construct_Rule() == 3){
			importDeclarationNames.add("org.powermock.api.mockito.PowerMockito");
			importDeclarationNames.add("static org.mockito.Mockito.mock");
			importDeclarationNames.add("static org.mockito.Mockito.when");
			importDeclarationNames.add("static org.mockito.Mockito.doNothing");
			importDeclarationNames.add("static org.mockito.Mockito.doThrow");
			importDeclarationNames.add("static org.mockito.Mockito.RETURNS_DEEP_STUBS");
			importDeclarationNames.add("org.powermock.core.classloader.annotations.PrepareForTest");
			importDeclarationNames.add(testedPackageName+".*");
		}
		if(TestCodeRule.getObject_Construct_Rule() == 2){
			importDeclarationNames.add("nc.bs.framework.common.NCLocator");
		}
		// Old test methods are deleted first so the regenerated ones with the same names are not
		// added twice.
		delTestMethods();
		genTestMethods();
		super.addImportDeclaration(importDeclarationNames);
		formatOutPut(compilUnit.toString(), testFile);
		
	}
	
	/**
	 * Removes the existing test methods that genTestMethods builds again.
	 */
	private void delTestMethods(){
		// For each method of type 1, any declaration whose name equals its test method name is
		// removed; getMethods returns an array, so removing from bodyDeclarations does not disturb
		// the inner loop.
		for(MethodInfo methodinfo:methodInfos){
			for(MethodDeclaration m:classType.getMethods()){
				if(methodinfo.getMethodType() == 1 && m.getName().getIdentifier().equals(methodinfo.getTestMethodName())){
					classType.bodyDeclarations().remove(m);
				}
			}
		}
	}
	
	/**
	 * generate test environment initial method
	 */
	private void genTestContextMethod()
	{
		TestContextMethodConstructor testContextMethodConstructor = new TestContextMethodConstructor();
		super.addBatchMDeclareMethod(testContextMethodConstructor.getContextMethods());
	}
	/**
	 * generate test method
	 */
	private void genTestMethods(){
		// Cleared before the methods are built, which record the classes they mock.
		GlobalParam.initMockObjectList();
		// Methods of type 0 get no test method; each other method gets one built by
		// TestMethodConstructor.
		for(MethodInfo methodinfo:methodInfos){
			if(methodinfo.getMethodType() == 0){
				continue;
			}
			TestMethodConstructor testMethodConstructor = new TestMethodConstructor(methodinfo);
			MethodDeclaration methodsDeclaration = testMethodConstructor.getMethodDeclaration();
			super.addDeclareMethod(methodsDeclaration);
		}
		// add the mocked classes to the PrepareForTest class annotation.
		if(TestCodeRule.getParam_Construct_Rule() == 3){
			// A LinkedHashSet keeps order and drops repeats, so the tested class comes first and
			// each mocked class appears once.
			Set<String> initlist = new LinkedHashSet<String>();	
			if(GlobalParam.getPrepareMockClass() != null){
				initlist.add(GlobalParam.getPrepareMockClass());
			}
			for(String ObjectName:GlobalParam.getNewMockObject()){
				initlist.add(ObjectName);
			}
			System.out.println("prepareForTest =="+initlist.toString());
			
			// The annotation's values are the class names collected above.
			super.addAnnOnClass("PrepareForTest", initlist);
		}
		
	}
	
	/**
	 * Writes a workbook at excelFilePath with the test method names of the type-1 methods; read or
	 * write failures are logged to the plugin log, not thrown.
	 */
	private void createExcelFile(ClassInfo testedClass){
		String className = testedClass.getClassName();
		List<String> methodNames = new LinkedList<String>();
		for(MethodInfo methodInfo:testedClass.getMethodInfos()){
			if(methodInfo.getMethodType() == 1)
				methodNames.add(methodInfo.getTestMethodName().toString());
		}
		try {
			UtilTools.createExcel(excelFilePath, className, methodNames);
		} catch (BiffException e) {
			log.log(new Status(IStatus.ERROR,
					"com.galnovex.uat.plugin",IStatus.ERROR,e.getMessage(),null));
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR,
					"com.galnovex.uat.plugin",IStatus.ERROR,e.getMessage(),null));
		}
	}
	
	/**
	 * output test class content 
	 * @param content class content
	 * @param testFilePath
	 */
	private void formatOutPut(String content,String testFilePath){
		byte[] buf = new byte[2048];
		
		// The tree's text is reformatted by plain string replacement: each annotation and public
		// void method gets a newline, and each placeholder declaration such as String
		// FormateCommentParam; becomes an explanatory comment line; getBytes uses the platform
		// default charset.
		buf = compilUnit.toString().replace("@", "\n  @").replace("public void ", "\n  public void ").
				replace("public Iterator<Object[]> dataForTestMethod", "\n  public Iterator<Object[]> dataForTestMethod").
		        replace("String FormateCommentParam;", "\n    //Construct method parameters").
		        replace("String InvokeComment;",  "\n    //Invoke tested method").
		        replace("String FormateVerify;",  "\n    //Verify result is ok").
		        replace("String CommonVerify;",   "\n    //Verify Object1 == Object2").
		        replace("String LogVerify;",   	  "\n    //Verify whether have exception information in log ").
		        replace("String DBVerify;",   	  "\n    //Verify DB result is ok").
		        replace("String ObjectFileVerify;","\n    //Verify Return or middle Object == expect Object(from object file)").
		        getBytes();
		FileOutputStream fos = null;
		try {
			File file = new File(testFilePath);
			// Missing parent directories are created so opening the stream does not fail.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			if(file.isFile() && !file.exists())
				file.createNewFile();
			// Opening the stream truncates an existing file, so the whole class text replaces it.
			fos = new FileOutputStream(file);
			fos.write(buf, 0, buf.length);
		} catch (FileNotFoundException e) {
			log.log(new Status(IStatus.ERROR,
                    "com.galnovex.uat.plugin",IStatus.ERROR,e.getMessage(),null));
		} catch (IOException e) {
			log.log(new Status(IStatus.ERROR,
                    "com.galnovex.uat.plugin",IStatus.ERROR,e.getMessage(),null));
		}finally{
			// Closing in finally releases the file even when the write fails; a close error is
			// only logged.
			try {
				if(fos != null)
					fos.close();
			} catch (IOException e) {
				log.log(new Status(IStatus.ERROR,
	                    "com.galnovex.uat.plugin",IStatus.ERROR,e.getMessage(),null));
			}
		}
	}
	
	@Override
	public CompilationUnit getCompilationUnit() {
		return compilUnit;
	}
}
