/*
 * Generates the test-method source that calls the method under test and stores its result.
 * genInvokeString drives the work: it records an import for the return type and declares retObj
 * with a default value. It then writes either a reflective call or a direct call through the class
 * name or the instance name. The direct call is wrapped by UtilTools.genExcepStatement for the
 * declared exceptions. Import names go into the importDeclarationNames collection inherited from
 * ASTWriter.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.analyze.object.Parameter;
import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.func.UtilTools;
import com.galnovex.uat.testcode.model.ParameterModel;

import java.util.List;

import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.Modifier;

/**
 * 测试方法内方法调用构造类，构造目标方法调用代码
 */
public class InvocationBodyConstructor extends ASTWriter {
	
	/**
	 * Supplies the default-value expression used when retObj is declared.
	 */
	ParameterModel pm = new ParameterModel();
	
	/**
	 * 根据方法信息构造出方法调用的代码
	 * @param methodInfo
	 * @return
	 */
	public String genInvokeString(MethodInfo methodInfo) {
		int modifier = methodInfo.getModifier();
		StringBuffer invokeString = new StringBuffer();
		ITypeBinding returnType = methodInfo.getReturnType();
		// ITypeBinding返回类型：包名+返回类型名
		String methodName = methodInfo.getMethodName().trim();
		String parameterString = getParameterString(methodInfo);
		String retTypeName = returnType.getName(); //返回类型名
		StringBuffer tmp = new StringBuffer();
		
		invokeString.append("String InvokeComment;\n");
		System.out.println("methodName:"+methodName);
		System.out.println("returnType:"+retTypeName);
		System.out.println("parameterString:"+parameterString);
		System.out.println("modifier:"+modifier);
		System.out.println("getExceptions:"+methodInfo.getExceptions().size());	
		
		addImportPackage(retTypeName, returnType);
		invokeString.append(initRetObj(retTypeName,returnType));
	
		// Only a modifier value of exactly Modifier.PROTECTED (4) takes the reflective path;
		// protected static (12) or protected final (20) fall through to the direct-call branches.
		// The reflective code carries its own try/catch, so the method returns before
		// genExcepStatement is applied.
		if (modifier == Modifier.PROTECTED) { // 通过反射调用
			invokeString.append(invokPrivateMethod(retTypeName,methodName,parameterString,methodInfo.getParameters()));
			return invokeString.toString();
		}

		// 修饰符为8或9时按静态方法通过类名调用
		if (retTypeName.equalsIgnoreCase("void")) {
			// The comparison is exact against 8 and 9, so a public static final method (25) is not
			// matched and is called through the instance.
			if (modifier == Modifier.STATIC || modifier == (Modifier.PUBLIC | Modifier.STATIC)) {
				tmp.append(testedClassName + "." + methodName + "(");
				tmp.append(parameterString + ");\n");
			} else {
				tmp.append(instanceName + ".");
				tmp.append(methodName + "(");
				tmp.append(parameterString + ");\n");
			}
		} else {
			if (modifier == Modifier.STATIC || modifier == (Modifier.PUBLIC | Modifier.STATIC)) {
				tmp.append("retObj = ");
				tmp.append(testedClassName + "." + methodName + "(");
				tmp.append(parameterString + ");\n");
			} else {
				tmp.append("retObj = ");
				tmp.append(instanceName + "." + methodName + "(");
				tmp.append(parameterString + ");\n");
			}
		}
		
		invokeString.append(UtilTools.genExcepStatement(tmp.toString(),methodInfo.getExceptions()));
		
		System.out.println(invokeString.toString());
		return invokeString.toString();
	}
	
	
	/**
	 * 确定参数串，格式：param1, param2……
	 * 
	 * @return String
	 */
	public String getParameterString(MethodInfo methodInfo) {
		List<Parameter> parameters = methodInfo.getParameters();
		String parameterString = "";

		for (Parameter parameter : parameters) {
			String parameterName = parameter.getName();
			parameterString = parameterString + parameterName + ", ";
		}

		
		// Each parameter leaves a trailing ", ", so the last two characters are dropped: a and b
		// give "a, b, " and then "a, b". With no parameters the string stays empty and is returned
		// as it is.
		if (parameterString.length() != 0) {
			parameterString = parameterString.substring(0,
					parameterString.length() - 2);
		}
		
		
		return parameterString.trim();
	}

	private void addImportPackage(String retTypeName, ITypeBinding returnType)
	{

		if (!retTypeName.equalsIgnoreCase("void")) {
			String packageName = returnType.getQualifiedName();//返回类型全名：包+返回类型名
			// Generic and array suffixes are cut so only the raw type is imported. For example,
			// java.util.List<java.lang.String> becomes java.util.List and java.lang.String[]
			// becomes java.lang.String. A name with no dot, such as int or int[], adds nothing.
			if (packageName.contains(".") && !packageName.endsWith("]")
					&& !packageName.endsWith(">")) {
				importDeclarationNames.add(packageName);
			} else if (packageName.contains(".") && packageName.endsWith("]")) {
				importDeclarationNames.add(packageName.substring(0,
						packageName.indexOf("[")));
			} else if (packageName.contains(".") && packageName.endsWith(">")) {
				importDeclarationNames.add(packageName.substring(0,
						packageName.indexOf("<")));
			}
		}
	}	
	
	/**
	 * @param retTypeName
	 * @param returnType
	 * @return 返回类型对应的默认值初始化语句
	 */
	private String initRetObj(String retTypeName,ITypeBinding returnType)
	{
			StringBuffer tempDefRetObj = new StringBuffer();
			
			if (!retTypeName.equalsIgnoreCase("void")&& returnType != null)
			{
					String varDefStatement = pm.getDefaultVal(returnType, "retObj");
					// An empty result from getDefaultVal means no default is known, so retObj is
					// initialised to null instead. A void return or a null binding gives an empty
					// string and no declaration.
					if ("".equals(varDefStatement)) {
						tempDefRetObj.append(retTypeName + " retObj = null;\n");
					} else {
						tempDefRetObj.append(retTypeName + " retObj ="+ varDefStatement + ";\n");
					}
			}
			return tempDefRetObj.toString();
	}
	
	
	private String invokPrivateMethod(String retTypeName, String methodName,
			String parameterString,List<Parameter> list ) {
		StringBuffer invokStr = new StringBuffer();
		
		StringBuffer paramTypeTmpStr = new StringBuffer();
		// Builds the class-literal list for getDeclaredMethod from each parameter's resolved type
		// name. For example, String and int give "String.class,int.class" once the trailing comma
		// is removed.
		for (Parameter p : list) {
			paramTypeTmpStr.append(p.getAstType().resolveBinding().getName()
					+ ".class,");
		}
		
		String paramTypeStr = paramTypeTmpStr.toString();
		if (!paramTypeStr.equals("") && paramTypeStr.endsWith(","))
		{
			paramTypeStr = paramTypeStr.substring(0,paramTypeStr.lastIndexOf(","));
		}
		
        invokStr.append("try{\n");
		if (retTypeName.equalsIgnoreCase("void")) {
			// getDeclaredMethod on the instance's runtime class finds only methods declared in
			// that class, not inherited ones. setAccessible lets the generated test call the
			// method regardless of its access level.
			invokStr.append("Class clazz = " + instanceName + ".getClass();\n");
			invokStr.append("Method " + methodName);
			invokStr.append(" = clazz.getDeclaredMethod(\"" + methodName
					+ "\"");
			invokStr.append((paramTypeStr.isEmpty() ? "" : ", " + paramTypeStr) + ");\n");
			invokStr.append(methodName + ".setAccessible(true);\n");
			// With no parameters, invoke takes only the target, so no extra comma is written.
			if (parameterString.isEmpty()) {
				invokStr.append(methodName + ".invoke(" + instanceName + ");\n");
			} else {
				invokStr.append(methodName + ".invoke(" + instanceName + ", " + parameterString
						+ ");\n");
			}
		} else {
			invokStr.append("Class clazz = " + instanceName + ".getClass();\n");
			invokStr.append("Method " + methodName);
			invokStr.append(" = clazz.getDeclaredMethod(\"" + methodName
					+ "\"");
			invokStr.append((paramTypeStr.isEmpty() ? "" : ", " + paramTypeStr) + ");\n");
			invokStr.append(methodName + ".setAccessible(true);\n");

			if (parameterString.isEmpty()) {
				invokStr.append(" retObj = (" + retTypeName + ")" + methodName
						+ ".invoke(" + instanceName + ");\n");
			} else {
				invokStr.append(" retObj = (" + retTypeName + ")" + methodName
						+ ".invoke(" + instanceName + ", " + parameterString + ");\n");
			}
		}
		// Each reflection failure fails the generated test through assertEquals(false, true).
		invokStr.append("}catch (IllegalArgumentException e) {\n");
		invokStr.append("Assert.assertEquals(false, true);\n");
		invokStr.append("e.printStackTrace();\n");
		invokStr.append("} catch (IllegalAccessException e) {\n");
		invokStr.append("Assert.assertEquals(false, true);\n");
		invokStr.append("	e.printStackTrace();\n");
		invokStr.append("} catch (InvocationTargetException e) {\n");
		invokStr.append("Assert.assertEquals(false, true);\n");
		invokStr.append("e.printStackTrace();\n");
		invokStr.append("} catch (SecurityException e) {\n");
		invokStr.append("Assert.assertEquals(false, true);\n");
		invokStr.append("e.printStackTrace();\n");
		invokStr.append("} catch (NoSuchMethodException e) {\n");
		invokStr.append("Assert.assertEquals(false, true);\n");
		invokStr.append("e.printStackTrace();\n");
		invokStr.append("}\n");
		
		return invokStr.toString();
	}

}
