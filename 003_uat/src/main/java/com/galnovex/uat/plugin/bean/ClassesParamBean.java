/*
 * Bundles the inputs for generating tests for several classes at once: a source root path, a
 * package name and an array of parsed compilation units.
 */
package com.galnovex.uat.plugin.bean;

import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * What the generator takes for several classes of one package.
 */
public class ClassesParamBean {

	private String packagePath;

	private String packageName;

	/**
	 * One parsed unit per class; the array is kept as given, not copied.
	 */
	private CompilationUnit[] compilationUnit;

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public CompilationUnit[] getCompilationUnit() {
		return compilationUnit;
	}

	public void setCompilationUnit(CompilationUnit[] compilationUnit) {
		this.compilationUnit = compilationUnit;
	}
}
