/*
 * Bundles the inputs for generating tests for one class: its parsed compilation unit, the method
 * declarations chosen for it, the source root path, and the class and package names.
 */
package com.galnovex.uat.plugin.bean;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

/**
 * What the generator takes for one class: its parsed unit, the chosen methods and the source root.
 */
public class ClassParamBean {

	private String className;

	private String packageName;

	private String packagePath;

	/**
	 * Holds the array as given, not a copy, so later changes to its elements change what
	 * getMethods returns.
	 */
	private MethodDeclaration[] methods;

	/**
	 * The unit is stored by reference; any change made to its tree elsewhere is visible through
	 * this bean.
	 */
	private CompilationUnit compilationUnit;

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	public MethodDeclaration[] getMethods() {
		return methods;
	}

	public void setMethods(MethodDeclaration[] methods) {
		this.methods = methods;
	}

	public CompilationUnit getCompilationUnit() {
		return compilationUnit;
	}

	public void setCompilationUnit(CompilationUnit compilationUnit) {
		this.compilationUnit = compilationUnit;
	}
}
