/*
 * Generates Java source text for test setup. One set of templates declares a variable taken from
 * Spring, from a constructor, from a database query or from an expected-result file. The other
 * methods write runs of setter calls on a variable. For each one-parameter setter binding,
 * genSetStatementWithDP writes an argument read from a map named dp and converted to the setter's
 * type, while genSetStatementNoDP writes a fixed default literal. varNames records every dp key
 * that getConvertDPVal writes and grows across calls on one instance.
 */
package com.galnovex.uat.testcode.model;

import com.galnovex.uat.testcode.func.UtilTools;

import java.util.ArrayList;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

public class ParameterModel {

	/**
	 * Default literals used by getDefaultVal; the enum value is appended to the type name, so an
	 * enum Color becomes Color.values()[0].
	 */
	private static final String ENUM_DEFAULT_VALUE = ".values()[0]";
	private static final String ARRAY_DEFAULT_VALUE = "{}";
	private static final String INTERFACE_DEFAULT_VALUE = "null";
	private static final String FLOAT_DEFAULT_VALUE = "0F";
	private static final String DOUBLE_DEFAULT_VALUE = "0D";
	private static final String NUMBER_DEFAULT_VALUE = "0";
	private static final String CHAR_DEFAULT_VALUE = "'a'";
	private static final String LONG_DEFAULT_VALUE = "0L";
	private static final String BOOLEAN_DEFAULT_VALUE = "true";
	private static final String OBJECT_DEFAULT_VALUE = "null";
	private static final String STRING_DEFAULT_VALUE = "\"\"";
	/**
	 * Keys read from dp, in call order and with repeats. getSetMethodNames returns this list
	 * itself, not a copy.
	 */
	private ArrayList<String> varNames=new ArrayList<String>();
	// p1 是 类型 p2 是 对象名称 p3 是 Spring 对象名
	private String springObjectStr = "p1 p2 = (p1)super.getSpringObj(\"p3\");";
	private String newObjectStr = "p1 p2 = new p1();";
	/**
	 * The list variable is the object name plus "s", e.g. ("Order","o") declares os. The asserts
	 * make the generated test fail on an empty result before element 0 is cast.
	 */
	private String dbObjectStr = "QueryInfoVO queryInfo = new QueryInfoVO();\n"
			+ "queryInfo.setDatasource(\"datasourceName\");\n"
			+ "queryInfo.setTableName(\"tableName\");\n"
			+ "queryInfo.setCondition(\"where condition\");\n"
			+ "List<Object> p2s = super.getDBObjectClass(p1.class," + "queryInfo);\n"
			+ "Assert.assertNotNull(p2s);\n"
			+ "Assert.assertNotEquals(p2s.size(),0);\n"
			+ "p1 p2 = (p1)p2s.get(0);\n";
	/**
	 * p2 occurs twice, so the variable name is also the key passed to getExpectResultObject.
	 */
	private String objectFileStr = "p1  p2  = (p1)getExpectResultObject(\"p2\");"; 
	
	public String getDBObjectStr(String type,String name){
		return this.dbObjectStr.replace("p1",type).replace("p2",name);
	}
	/**
	 * The Spring bean name is the type name in lower case: ("UserService","svc") gives UserService
	 * svc = (UserService)super.getSpringObj("userservice");.
	 */
	public String getSpringObjectStr(String type,String name){
		return this.springObjectStr.replace("p1",type).replace("p2",name).replace("p3",type.toLowerCase());
	}
	public String getNewObjectStr(String type,String name){
		return this.newObjectStr.replace("p1",type).replace("p2",name);
	}
	public String getObjectFileStr(String type,String name){
		return this.objectFileStr.replace("p1",type).replace("p2",name);
	}

	/**
	 * Only one-parameter methods whose names start with "set" yield a statement. The dp key is the
	 * method name with every "set" removed, lowercased: setUserName(String) on variable u gives
	 * u.setUserName((String)dp.get("username").get(0)); and a type that getConvertDPVal cannot
	 * convert gets null.
	 */
	public String genSetStatementWithDP(String typeName, String varName, IMethodBinding[] iMethodBindings){
		String setStr;
		StringBuffer setStatements = new StringBuffer();
		for(IMethodBinding methodbinding : iMethodBindings){//方法定义 ast.IMethodBinding
			
			if(methodbinding.getParameterTypes().length==1){//只处理单参数方法
				ITypeBinding memberType = methodbinding.getParameterTypes()[0];//参数类型
				String methodName = methodbinding.getName();		
				String tmpvarName = methodName.replace("set", "").toLowerCase();//由方法名得到的变量名
				
				String tmp = varName + "." + methodName + "(";
				String endStr = ");\n";	
				if (methodName.startsWith("set") && methodbinding.getParameterTypes().length==1){//如果以set开头, 且是一个参数类型
					setStr = this.getConvertDPVal(memberType,tmpvarName);
					if(setStr==""){
						setStatements.append(tmp + "null" + endStr);
					}else{
					setStatements.append(tmp + setStr + endStr);
					}
				}
			}
		}
		return setStatements.toString();
	}
	
	/**
	 * Same filtering and key as genSetStatementWithDP, but the argument is getDefaultVal's
	 * literal: setColor(Color) for an enum Color on variable p gives
	 * p.setColor(Color.values()[0]);.
	 */
	public String genSetStatementNoDP(String typeName, String varName, IMethodBinding[] iMethodBindings){//需要用到ast中的MethodBinding
		String setStr;
		StringBuffer setStatements = new StringBuffer();
		for(IMethodBinding methodbinding : iMethodBindings){
		
			if(methodbinding.getParameterTypes().length==1){
				ITypeBinding memberType = methodbinding.getParameterTypes()[0];
				String methodName = methodbinding.getName();		
				String tmpvarName = methodName.replace("set", "").toLowerCase();
				
				String tmp = varName + "." + methodName + "(";
				String endStr = ");\n";	
				if (methodName.startsWith("set") && methodbinding.getParameterTypes().length==1){
					// Types with no match in getDefaultVal get null, as in genSetStatementWithDP.
					setStr = this.getDefaultVal(memberType,tmpvarName);
					if(setStr==""){
						setStatements.append(tmp + "null" + endStr);
					}else{
					setStatements.append(tmp + setStr + endStr);
					}
				}
			}
		}
		return setStatements.toString();
	}
	public ArrayList<String> getSetMethodNames(){
		return this.varNames;
	}
	/**
	 * Builds an expression reading the first string of dp's list for varName, wrapped by type in a
	 * cast, a parse call or charAt(0). The tests run in order, and isNumber falls back to
	 * Integer.parseInt. Unmatched types return "" and record no key.
	 */
	public String getConvertDPVal(ITypeBinding asttype, String varName){
		String beforConverStr="";
		String afterConverStr="";
		String tmp="";
		if(UtilTools.isString(asttype)){
			beforConverStr="(String)";
		}else if(UtilTools.isBoolean(asttype)){
			beforConverStr="Boolean.parseBoolean(";
		}else if(UtilTools.isInteger(asttype)){
			beforConverStr="Integer.parseInt(";
		}else if(UtilTools.isLong(asttype)){
			beforConverStr = "Long.parseLong(";
		}else if(UtilTools.isShort(asttype)){
			beforConverStr="Short.parseShort(";
		}else if(UtilTools.isDouble(asttype)){
			beforConverStr="Double.parseDouble(";
		}else if(UtilTools.isFloat(asttype)){
			beforConverStr="Float.parseFloat(";
		}else if(UtilTools.isByte(asttype)){
			beforConverStr="Byte.parseByte(";
		}else if(UtilTools.isChar(asttype)){
			afterConverStr=".charAt(0)";
		}else if(UtilTools.isNumber(asttype)){
			//默认为Int
			beforConverStr="Integer.parseInt(";
		}else{
			return "";
		}
		//判断返回值是否 为.charAt(idx)形式，idx 表示第几个字符
		if(afterConverStr.startsWith(".")&&afterConverStr.endsWith(")")){
			tmp ="dp.get(\"" + varName
					+ "\").get(0)" + afterConverStr;
			this.varNames.add(varName);
			return tmp;
		}
		//判断返回值为 （String）这种形式
		if(beforConverStr.startsWith("(")&&beforConverStr.endsWith(")")){
			tmp = beforConverStr+"dp.get(\"" + varName
					+ "\").get(0)";
		}else if(beforConverStr.startsWith("(")&&!beforConverStr.endsWith(")")){
			tmp = beforConverStr+"dp.get(\"" + varName
					+ "\").get(0)";
		}else if(!beforConverStr.startsWith("(")&&beforConverStr.endsWith("(")){
			tmp = beforConverStr+"dp.get(\"" + varName
					+ "\").get(0))";
		}else {
			tmp = beforConverStr+"dp.get(\"" + varName
					+ "\").get(0)";
		}
		// Each of the four branches above puts dp.get( in tmp, so every expression built here
		// records its key.
		if(tmp.indexOf("dp.get(")!=-1){
			this.varNames.add(varName);
		}
		return tmp;
	}
	/**
	 * 设定默认值
	 * @param asttype 变量类型
	 * @param varName 变量名
	 * @return 默认值
	 */
	public String getDefaultVal(ITypeBinding asttype,String varName){
		String tmp="";
		String varTypeName = asttype.getName();
		if(asttype.isEnum()){
			tmp = varTypeName + ENUM_DEFAULT_VALUE;
		}else if(asttype.isArray()){
			tmp = ARRAY_DEFAULT_VALUE;
		}else if(UtilTools.isFloat(asttype)){
			tmp = FLOAT_DEFAULT_VALUE;
		}else if(UtilTools.isDouble(asttype)){
			tmp = DOUBLE_DEFAULT_VALUE;
		}else if(UtilTools.isChar(asttype)){
			tmp = CHAR_DEFAULT_VALUE;
		}else if(UtilTools.isLong(asttype)){
			tmp = LONG_DEFAULT_VALUE;
		}else if(UtilTools.isBoolean(asttype)){
			tmp = BOOLEAN_DEFAULT_VALUE;
		}else if(UtilTools.isString(asttype)){
			tmp = STRING_DEFAULT_VALUE;
		}else if(UtilTools.isContainer(asttype)){//容器类型
			// Container types get the constructor text from getContainDefaultVal with a leading space.
			tmp = " new "+this.getContainDefaultVal(varTypeName);
		}else if(UtilTools.isObject(asttype)){//object类型
			tmp = OBJECT_DEFAULT_VALUE;
		}else if(UtilTools.isMethod(asttype)){
			tmp = OBJECT_DEFAULT_VALUE;
		}else if(UtilTools.isNumber(asttype)){
			tmp = NUMBER_DEFAULT_VALUE;
		}else if(UtilTools.isByte(asttype)){
			tmp = NUMBER_DEFAULT_VALUE;
		}else if(UtilTools.isVO(asttype)){//VO类型
			// A VO type gets a no-argument constructor call on its binding name, e.g. new
			// OrderVO().
			tmp="new "+varTypeName+"()";
		}else if(UtilTools.isInterface(asttype)){
			tmp = INTERFACE_DEFAULT_VALUE;
		}else{
			return tmp;
		}
		return tmp;
	}
	/**
	 * Returns the text that follows "new" for a container type name, after turning wildcards into
	 * String: List<?> gives ArrayList<String>() and Map<String,?> gives HashMap<String,String>().
	 * Generic names are handled before the raw-name tests, so a raw List becomes
	 * LinkedList<Object>() while a raw ArrayList becomes ArrayList<Object>().
	 */
	private String getContainDefaultVal(String pType){
		String constructType = "";
		String type = pType.replace("?", "String"); //如果泛型结构是<?>一律转为<String>
		if(type.startsWith("List<")){ //如果是List则语句变为 List<String> = new ArrayList<String>()
				constructType = type.replace("List", "ArrayList")+"()";
		}else if(type.startsWith("Map<")){//如果是Map则语句变为 Map<String,String> = new HashMap<String,String>()
			constructType = type.replace("Map", "HashMap")+"()";
		}else if(type.startsWith("Collection<")){// Collection is abstract: Collection<String> = new ArrayList<String>()
			// The type arguments are kept by cutting off the leading "Collection":
			// Collection<Integer> gives ArrayList<Integer>().
			constructType = "ArrayList" + type.substring("Collection".length()) + "()";
		}else if(type.equals("Collection")){// a raw Collection gets a concrete class too
			constructType = "ArrayList<Object>()";
		}else if(type.equals("Vector")||type.equals("Stack")){// a raw Vector or Stack: <Object> added
			constructType = type + "<Object>()";
		}else if(type.indexOf("<")!=-1){//泛型结构无法通过上述条件进行修改，直接在泛型后跟上括号即可
			constructType = type + "()";
		}else if(type.equals("List")){//泛型后没有跟着类型，添加<Object>使其规范。
			constructType = "LinkedList<Object>()";
		}else if(type.indexOf("List")!=-1){//泛型后没有跟着类型，添加<Object>使其规范。
			constructType = type + "<Object>()";
		}else if(type.startsWith("HashMap")&&type.length()>"HashMap".length()){//HashMap<String,String>
			constructType = type + "()";
		}else if(type.equals("Map")){//Map后 没有跟着类型， 添加<Object,Object>使其规范
			constructType = "HashMap<Object,Object>()";
		}else if(type.indexOf("Map")!=-1){//Map后 没有跟着类型， 添加<Object,Object>使其规范
			constructType = type + "<Object,Object>()";	
		}else if(type.equals("Set")){//Set后 没有跟着类型， 添加<Object>使其规范
			constructType = "HashSet<Object>()";
		}else if(type.equals("Set")){
			constructType = "new HashSet<Object>()";
		}else if(type.indexOf("Set")!=-1){
			constructType = type + "<Object>()";
		}else if(type.toLowerCase().equals("mkey")){
			constructType = "MKey()";
		}else if(type.toLowerCase().equals("stringbuffer")){
			constructType = "StringBuffer()";
		}
		return constructType;
	}

}
