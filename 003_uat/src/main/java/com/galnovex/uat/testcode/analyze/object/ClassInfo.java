/*
 * A mutable description of one class to be tested: its simple name, package, import names,
 * modifier flags, whether it is an interface, and the MethodInfo records of the methods to test.
 * Callers fill it through the setters and read it back through the getters, and toString prints a
 * one-line summary.
 */
package com.galnovex.uat.testcode.analyze.object;

import java.util.List;

/**
 * A tested class: its name, package, imports and the methods to test.
 */
public class ClassInfo {

	private String className;

	private String packageName;

	/**
	 * Import names as plain strings, held in the list object the caller passes in.
	 */
	private List<String> importDeclarationNames;

	/** Modifier flags of the class declaration. */
	private int classType;

	private boolean isInterface;

	/**
	 * One MethodInfo per method to test, in the order the caller put them in the list.
	 */
	private List<MethodInfo> methodInfos;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<String> getImportDeclarationNames() {
		return importDeclarationNames;
	}

	public void setImportDeclarationNames(List<String> importDeclarationNames) {
		this.importDeclarationNames = importDeclarationNames;
	}

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public boolean getIsInterface() {
		return isInterface;
	}

	public void setIsInterface(boolean isInterface) {
		this.isInterface = isInterface;
	}

	public List<MethodInfo> getMethodInfos() {
		return methodInfos;
	}

	public void setMethodInfos(List<MethodInfo> methodInfos) {
		this.methodInfos = methodInfos;
	}

	public String toString() {
		// Gives only the number of methods, and 0 while the list is unset. The package and class
		// name are joined with a dot, so "com.x" and "Foo" print as "com.x.Foo".
		return "ClassInfo[" + packageName + "." + className + ", modifiers=" + classType + ", interface=" + isInterface
				+ ", imports=" + importDeclarationNames + ", methods=" + (methodInfos == null ? 0 : methodInfos.size()) + "]";
	}
}
