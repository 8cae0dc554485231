package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.analyze.object.Parameter;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.ParameterModel;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import java.util.List;

import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;
import org.eclipse.jdt.core.dom.Statement;

/**
 * generate method's param statment
 *
 */
public class ParamBodyConsturctor extends ASTWriter{
	private ParameterModel pm = new ParameterModel(); //parameter
	private MockConstructor mc = null;//construct mock statement
	/**
	 * Shared by both builders and never cleared, so one instance accumulates text across calls;
	 * use a new instance per method.
	 */
	private StringBuffer paramBody = new StringBuffer();
	private List<Parameter> paramList = null;
	private int methodType = 0;
	/**
	 * Read once at construction; genAppObjectStr reads the rule again on each call instead.
	 */
	private int rule = TestCodeRule.getParam_Construct_Rule();
	public ParamBodyConsturctor() {
	}
	
	public String consturctCMParamBody(MethodInfo methodinfo){
		mc = new MockConstructor(methodinfo.getMethodDeclaration());
		paramList = methodinfo.getParameters();
		methodType = methodinfo.getMethodType();
		// Placeholder declaration that formatOutPut later replaces with a comment line, so its
		// text must match there exactly.
		paramBody.append("String FormateCommentParam;\n");
		//init construct method param
		if(rule == 3 && methodinfo.getMethodDeclaration().getBody() != null){
			List<Statement> statement = methodinfo.getMethodDeclaration().getBody().statements();
			paramBody.append(mc.genNewMockStr(statement));
		}else{
			for(Parameter paramter:paramList){
				String varName = paramter.getName();
				ITypeBinding asttype = paramter.getAstType().resolveBinding();
				String varDefStatement = genCMVarDefStatement(asttype,varName);
				paramBody.append(varDefStatement);
			}
		}
		return paramBody.toString();
	}
	/**
	 * generate test method param
	 * @param methodinfo
	 * @return String
	 */
	public String consturctTMParamBody(MethodInfo methodinfo){
		mc = new MockConstructor(methodinfo.getMethodDeclaration());
		paramList = methodinfo.getParameters();
		methodType = methodinfo.getMethodType();
		paramBody.append("String FormateCommentParam;\n");
		// Methods of type 0 get only the placeholder line and no parameter declarations.
		if(methodType == 0){
			return paramBody.toString();
		}else{
			for(Parameter paramter:paramList){
				String varTypeName = paramter.getTypeName();
				String varName = paramter.getName();
				ITypeBinding asttype = paramter.getAstType().resolveBinding();
				
				paramBody.append(genTMParamBody(varTypeName,varName,asttype));
				
				//generate set statements for application objects
				if(UtilTools.isAppObject(asttype)&&!varTypeName.startsWith("Class<")&&!UtilTools.isMethod(asttype)){
					paramBody.append(genSetMethod(varName,asttype,methodinfo));
				}
			}
			if(rule == 3 && methodinfo.getMethodDeclaration().getBody() != null){
				List<Statement> statement = methodinfo.getMethodDeclaration().getBody().statements();
				paramBody.append(mc.genNewMockStr(statement));
			}
		}
		// Set method names collected by the model are published to the shared ASTWriter list.
		ASTWriter.methodNames.addAll(pm.getSetMethodNames());
		return paramBody.toString();
	}
	/**
	 * generate varible statement accord to var type and var name
	 * @param varTypeName
	 * @param varName
	 * @param asttype
	 * @return String eg:String SimpleName = "test1"
	 */

	public String genTMParamBody(String varTypeName, String varName, ITypeBinding asttype){
		StringBuffer paramBodyStr = new StringBuffer();
		
		this.addPackage(asttype);
		
		String varDefStatement = genTMVarDefStatement(asttype,varName);
		// The identity check against "" matches only the literal returned by genTMVarDefStatement;
		// an empty string built another way falls through to the branches below.
		if(varDefStatement != ""&&varDefStatement.endsWith(";\n")){
			paramBodyStr.append(varDefStatement);
		}else if(varDefStatement != ""&&(!varDefStatement.endsWith(";"))){
			paramBodyStr.append(varDefStatement+";\n");
		}else{//AppObject
			paramBodyStr.append(genAppObjectStr(varTypeName,varName,asttype)+"\n");
		}
		return paramBodyStr.toString();
	}
	/**
	 * generate variable definition statement for a test method parameter
	 *@param asttype
	 *@param varName
	 * @return String
	 */
	public String genTMVarDefStatement(ITypeBinding asttype, String varName) {
	
		String varTypeName = asttype.getName();
		String varDefStatement = (varTypeName + " " + varName + " = ");
		String defaultValue = "";
		String endchar = ";\n";
		// Rule 2 disables the data provider; any other value tries a data provider value first.
		if (TestCodeRule.getUse_DataPrivod_Rule() != 2) {
			defaultValue = pm.getConvertDPVal(asttype, varName);
		}
		if (defaultValue == "") {
			defaultValue = (pm.getDefaultVal(asttype, varName) + endchar);
		}
		// A wildcard or <T> generic type with no default, or any Class<...> type, is declared as
		// null with <T> rewritten to <?>, e.g. "List<T>" gives "List<?>" + name + " = null;\n".
		if ((defaultValue.equals(endchar)
				&& (varTypeName.indexOf("<?>") != -1
						|| varTypeName.indexOf("<?,?>") != -1
						|| varTypeName.indexOf("<T>") != -1)) || varTypeName
						.startsWith("Class<")) {
			varDefStatement = varTypeName.replace("<T>", "<?>")
					.replace("<T,T>", "<?,?>")
					+ varName + " = null" + endchar;
			return varDefStatement;
		}

		// An empty string tells genTMParamBody to fall back to genAppObjectStr.
		if (defaultValue.equals(endchar))
			return "";
		if (defaultValue.endsWith(endchar)) {
			varDefStatement = (varDefStatement + defaultValue);
		} else {
			varDefStatement = (varDefStatement + defaultValue + endchar);
		}
		return varDefStatement.toString();
	
	}
	/**
	 * generate variable definition statement for a constructor parameter
	 *@param asttype
	 *@param varName
	 * @return String
	 */
	public String genCMVarDefStatement(ITypeBinding asttype, String varName) {
        String varTypeName = asttype.getName();
        String varDefStatement = varTypeName + " " + varName + " = ";
        String defaultValue = "";
        String endchar = ";\n";
        defaultValue = pm.getDefaultVal(asttype, varName);
        // Unlike the test method variant, a missing default here always yields "= null" instead of
        // an empty result.
        if (defaultValue == "")
        {
            return varDefStatement + "null" + endchar;
        }
        if (defaultValue.endsWith(endchar))
        {
        	varDefStatement = varDefStatement + defaultValue;
        }
        else
        {
        	varDefStatement = varDefStatement + defaultValue + endchar;
        }
        return varDefStatement.toString();
	}
	/**
	 * generate varible when type is AppObject，according to the param construct rule generate different varible statement
	 * @param typeName
	 * @param name
	 * @param asttype
	 * @return String
	 */
	private String genAppObjectStr(String typeName,String name,ITypeBinding asttype){
		int rule = TestCodeRule.getParam_Construct_Rule();
		String retStr = "";
		switch(rule){
			// A null binding logs to stdout and returns "", so the caller appends only a newline.
			case 0:if(null != asttype){
				       UtilTools.class2SpringXML(asttype);
				       retStr = pm.getSpringObjectStr(typeName,name);
			       }else{
			    	   System.out.println("is null astType.");
			       }
			   break;
			case 1:retStr = genAppObjecParam(name,typeName,asttype);
			   break;
			case 2:retStr = pm.getObjectFileStr(typeName,name);
			   break;
			case 3:retStr = mc.genMockStr(typeName,name);
			   break;
			case 4:retStr = pm.getDBObjectStr(typeName,name);
			   break;
			default: break;
		}
		return retStr;
	}
	/**
	 * generate set statements for param AppObject, according to the declared methods of the varible.
	 * @param varName
	 * @param asttype
	 * @return String
	 */
	private String genSetMethod(String varName, ITypeBinding asttype, MethodInfo methodinfo){
		String type = asttype.getName().toString();
		String setStatemnet = "";
		int rule = TestCodeRule.getUse_DataPrivod_Rule();
		if(rule == 2){
			setStatemnet = pm.genSetStatementNoDP(type, varName,asttype.getDeclaredMethods());
		}else{
			setStatemnet = pm.genSetStatementWithDP(type, varName,asttype.getDeclaredMethods());
		}
		return setStatemnet;
	}
	/**
	 * 
	 * get parameter init statement when type is Object.
	 *@param varName
	 *@param varTypeName
	 *@param vartype
	 * @return String
	 */
	private String genAppObjecParam(String varName,String varTypeName,ITypeBinding vartype){
		StringBuffer paramConstruct = new StringBuffer();
		String constructParam = "";
		IMethodBinding[] methods = vartype.getDeclaredMethods();
		for(IMethodBinding m:methods){
			//a public static method without parameters returning the type is a factory
			boolean factory = Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) && m.getParameterTypes().length == 0 && m.getReturnType().getName().equals(varTypeName);
			//exist any public constructor, if existing, use it.
			if(m.isConstructor()&&Modifier.isPublic(m.getModifiers())&&!m.getName().equals("<init>") ){
				int argNo = 0;
				for(ITypeBinding type:m.getParameterTypes()){
					//numbered after the variable, so an int or a repeated type still compiles
					String argName = varName + (++argNo);
					constructParam+=argName+",";
					paramConstruct.append(genTMParamBody(type.getName(), argName, type));
				}
				if(!constructParam.equals("")) {
					constructParam = constructParam.substring(0, constructParam.length()-1);
				}
				paramConstruct.append(varTypeName + " " + varName + " = new "+ varTypeName+"("+constructParam+");");
				return paramConstruct.toString();
			//no public constructor or factory up to the last method, initialize with null
			}else if(paramConstruct.length() == 0 && constructParam == "" && m == methods[methods.length - 1] && !factory){
				paramConstruct.append(varTypeName + " " + varName + " = null;");
				return paramConstruct.toString();
				
			}else{
				if(factory){
					paramConstruct.append(varTypeName + " " + varName + " = "+varTypeName+"."+m.getName()+"();");
					return paramConstruct.toString();
				}
			}
			
		}
		// Reached only when the type declares no methods at all.
		paramConstruct.append(varTypeName + " " + varName + " = new "+ varTypeName+"();");
		return paramConstruct.toString();
	}
	/**
	 * parsed package,add it to importDeclarationNames
	 * @param asttype
	 */
	private void addPackage(ITypeBinding asttype){
		// Arrays, numbers, booleans, strings, containers and Object need no import.
		if(asttype != null && !asttype.isArray() &&
		   !UtilTools.isNumber(asttype) && !UtilTools.isBoolean(asttype) && 
		   !UtilTools.isString(asttype) && !UtilTools.isContainer(asttype) &&
		   !UtilTools.isObject(asttype)/*is basic type,not import*/){
			String packageName = asttype.getQualifiedName();
			//strip generic arguments
			if(packageName.contains("<")){
				packageName = packageName.substring(0, packageName.indexOf("<"));
			}
			// Types without a package (primitives, default package) cannot be imported.
			if(packageName.contains("."))
				importDeclarationNames.add(packageName);
		
		}
	}
	
}
