/*
 * Supplies source-code text for assertion statements that is inserted into generated test classes.
 * Fixed templates are returned as they are, with placeholders such as "actual", "caseName" or
 * "tableName" still inside them. genRetObjVerify fills in only the "actual" placeholder. For a
 * method's return type, getDynamicCommonVerify calls genRetObjectVerfiy, which sorts the resolved
 * JDT type binding into a category and builds matching assertions. It hands the text back through
 * the static field dynamicCommonVerify rather than as a return value, so building and reading must
 * happen in that order.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.func.UtilTools;

import java.lang.reflect.Modifier;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Type;

public class VerifyModel {		
	
	/**
	 * Holds the text from the latest genRetObjectVerfiy run, or from setDynamicCommonVerify, or
	 * null after a void or absent return type; being static, one value is shared by all callers.
	 */
	private static String dynamicCommonVerify = null;
	
	//一般验证语句
	private static final String commonVerify = 			
			"Assert.assertEquals(\"actual\", \"expected\");\n"
			+ "Assert.assertNotNull(\"actual\");\n";
	
	//序列化对象文件，验证语句
	private static final String fileObjectVerify = 		
			"Object expectedObj = super.getExpectResultObject(\"caseName\");\n"
			+"if (expectedObj != null){\n"
			+ "Assert.assertEquals(retObj,expectedObj);\n"
			+ "}\n"
			+ "else{\n"
			+ "super.saveResultObject((Serializable)retObj,\"caseName\");\n"
			+ "}\n";		
	
	//数据源对象，使用DataProvider的验证语句
	private final String dbobjectVerifyWithDP = 		
			"QueryInfoVO queryInfoVerify = new QueryInfoVO ();\n"
			+ "queryInfoVerify.setDatasource(\"datasourceName\");\n"
			+ "queryInfoVerify.setTableName(\"tableName\");\n"
			+ "queryInfoVerify.setCondition(\"where condition\");\n"
			+ "List<Object> actualObjects = super.getDBObjectClass(Object.class,queryInfoVerify);\n"
			+ "Object actualObject = (Object)actualObjects.get(0);\n"
			+ "Assert.assertEquals(\"actualObject.getxxx()\",dp.get(\"colName\").get(0));\n";
	
	
	//数据源对象，使用常量的验证语句
	private final String dbobjectVerify = 				
			"QueryInfoVO queryInfoVerify = new QueryInfoVO ();\n"
					+ "queryInfoVerify.setDatasource(\"datasourceName\");\n"
					+ "queryInfoVerify.setTableName(\"tableName\");\n"
					+ "queryInfoVerify.setCondition(\"where condition\");\n"
					+ "List<Object> actualObjects = super.getDBObjectClass(Object.class,queryInfoVerify);\n"
					+ "Object actualObject = (Object)actualObjects.get(0);\n"
					+ "Assert.assertEquals(\"actualObject.getxxx()\",\"colValue\");\n";
	
	//日志验证语句
	private final String logVerify = 					
			"super.verifyLog(\"Error key word\");\n";
	
	/**
	 * 生成验证语句
	 * @return
	 */
	public String genVerifyStatement(){
		// Returns the same static commonVerify text as genCommonVerify, reached here through this.
		return this.commonVerify;
	}
	/**
	 * 生成序列化对象文件验证语句
	 * @param instanceName
	 * @return
	 */
	public static Object getFileObjectVerify(String instanceName){
		// The result is the fixed template whatever instanceName is, with the literal "caseName"
		// placeholders left as written.
		return VerifyModel.fileObjectVerify;
	}
	/**
	 * 生成日志验证语句
	 * @return
	 */
	public Object genLogVerify(){
		return this.logVerify;
	}			
	/**
	 * 生成DB验证语句(DataProvider)
	 * @return
	 */
	public Object genDBVerifyWithDP(){
		return this.dbobjectVerifyWithDP;
	}	
	/**
	 * 生成DB验证语句（常量）
	 * @return
	 */
	public Object genDBVerify(){
		return this.dbobjectVerify;
	}
		
	/**
	 * 生成一般验证语句
	 * @return
	 */
	public Object genCommonVerify(){

		return this.commonVerify;
	}

	/**
	 * 返回对象验证语句
	 * @param methodName
	 * @return
	 */
	public Object genRetObjVerify(String methodName){
		// Starts from the shared template; String.replace returns a new string, so commonVerify
		// itself stays unchanged for later calls.
		String tempVerfiy = this.commonVerify;
		// Every occurrence is replaced: with methodName "getId" the two lines become
		// Assert.assertEquals(retObj.getId(), "expected") and
		// Assert.assertNotNull(retObj.getId()).
		tempVerfiy = tempVerfiy.replace("\"actual\"", "retObj."+ methodName +"()");
		return tempVerfiy;
	}
		
	/**
	 * 返回一般验证语句
	 * @param returnType
	 * @return
	 */
	public static String getDynamicCommonVerify(Type returnType) {
		// This must run before the read on the next line, because it is what writes
		// dynamicCommonVerify; the value returned reflects only this returnType.
		genRetObjectVerfiy(returnType);
		return dynamicCommonVerify;
	}
	
	public static void setDynamicCommonVerify(String dynamicCommonVerify) {
		VerifyModel.dynamicCommonVerify = dynamicCommonVerify;
	}
	
	/**
	 * 返回对象解析
	 * @param returnType
	 */
	private static void genRetObjectVerfiy(Type returnType) {
		StringBuffer baseVerify = new StringBuffer();
		
		// A void or missing return type clears the field, so no earlier method's text is returned.
		if (returnType == null || returnType.resolveBinding().getName().toLowerCase().endsWith("void")) {
			//无返回值
			setDynamicCommonVerify(null);
			return;	
		}
		
		ITypeBinding retObjType = returnType.resolveBinding();
		
		// The branches are tested in order and the first match wins. For example, a primitive long
		// takes the 0L branch before the isNumber branches are reached.
		if (UtilTools.isObject(retObjType)) {
			baseVerify.append("Assert.assertNotNull(\"actual\");\n");
			baseVerify.append("Assert.assertEquals(retObj, \"expected\");\n");
			
		} else if (retObjType.isArray() ){
			baseVerify.append("Assert.assertNotNull(retObj);\nAssert.assertEquals(retObj.length, 0 );\n");
			
        } else if (UtilTools.isContainer(retObjType)){
			baseVerify.append("Assert.assertNotNull(retObj);\nAssert.assertEquals(retObj.size(), 0 );\n");
			
		} else if (UtilTools.isBoolean(retObjType) && retObjType.isPrimitive()){
			baseVerify.append("Assert.assertEquals(retObj,true);\n");
			
		} else if (UtilTools.isBoolean(retObjType) && !retObjType.isPrimitive()){
			baseVerify.append("Assert.assertTrue(retObj);\n");
			
		} else if (UtilTools.isString(retObjType)){
			baseVerify.append("Assert.assertEquals(retObj,\"expectValue\");\n");
			
		} else if (UtilTools.isLong(retObjType) && retObjType.isPrimitive()) {
			baseVerify.append("Assert.assertEquals(retObj,0L);\n");
			
		} else if (UtilTools.isLong(retObjType) && !retObjType.isPrimitive()) {
			baseVerify.append("Assert.assertTrue(retObj.equals(0L));\n");
				
        } else if (UtilTools.isNumber(retObjType) && retObjType.isPrimitive()){
			baseVerify.append("Assert.assertEquals(retObj,0);\n");
			
        } else if (UtilTools.isNumber(retObjType) && !retObjType.isPrimitive()){
        	baseVerify.append("Assert.assertTrue(retObj.equals(0));\n");
        	
        } else if (UtilTools.isStringBuffer(retObjType.getName())) {
			baseVerify.append("Assert.assertEquals(retObj, new StringBuffer());\n");
				
        } else{
			// This is the fallback for types in no category above, such as a value-object class.
			// It emits a not-null check plus the getter checks from getMethodVerify.
			baseVerify.append("Assert.assertNotNull(retObj);\n");
			String getMethodVerify = getMethodVerify(returnType);
			baseVerify.append(getMethodVerify);
		}
		// The field is written here or in the void branch, so every call to this method replaces
		// the previous result.
		setDynamicCommonVerify(baseVerify.toString());
	}
	
	/**
	 * 返回对象的get方法验证语句
	 * @param returnType
	 * @return
	 */
	private static String getMethodVerify(Type returnType) {
		IMethodBinding[] methodBindings = null;
		
		StringBuffer getVerify = new StringBuffer();
		
		if (returnType == null) {
			return "";
		}
		
		// getDeclaredMethods lists only the methods declared in this type itself, so getters
		// inherited from a superclass produce no assertions.
		methodBindings = returnType.resolveBinding().getDeclaredMethods();
		if (methodBindings == null || methodBindings.length == 0)
			return getVerify.toString();	
		
		for (IMethodBinding iMethodBinding : methodBindings) {
			String methodName = iMethodBinding.getName();			
			ITypeBinding tmpRetType = iMethodBinding.getReturnType();
		
			int paramNum = iMethodBinding.getParameterTypes().length;
			// Only public methods whose name starts with "get" and that take no parameters are
			// kept. A getter such as getValue(int) is therefore skipped.
			if (!Modifier.isPublic(iMethodBinding.getModifiers()) || !methodName.startsWith("get") || paramNum != 0) {
				continue;
			}
			
			// Every kept getter gets a not-null line. Object, boolean, container, String and
			// number getters also get an assertEquals with a placeholder expected value, for
			// example retObj.getName() compared with "expectValue".
			if (UtilTools.isObject(tmpRetType)) {
				// Object数据类型

				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
				getVerify.append("Assert.assertEquals(retObj."+ methodName +"(), "+ "new Object() );\n");
						
			} else if(UtilTools.isBoolean(tmpRetType)){
				// 布尔类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
				getVerify.append("Assert.assertEquals(retObj."+ methodName +"(),  true );\n");
				
			} else if(UtilTools.isContainer(tmpRetType)) {
				// 容器类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
				getVerify.append("Assert.assertEquals(retObj."+ methodName +"().size(),  0 );\n");

			} else if(UtilTools.isInterface(tmpRetType)){
				// 接口类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");

			} else if(UtilTools.isString(tmpRetType)){
				// STRING类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
				getVerify.append("Assert.assertEquals(retObj."+ methodName +"(), "+ "\"expectValue\");\n");

			} else if(UtilTools.isNumber(tmpRetType)){
				// 数字类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
				getVerify.append("Assert.assertEquals(retObj."+ methodName +"(), "+ "0);\n");
				
			} else if(UtilTools.isVO(tmpRetType)){
				// VO类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");

				
			} else {
				// 其他类型
				getVerify.append("Assert.assertNotNull(retObj."+ methodName +"() );\n");
			}
		}
		// Returns an empty string when no declared method passes the filter.
		return getVerify.toString();
	}
}
