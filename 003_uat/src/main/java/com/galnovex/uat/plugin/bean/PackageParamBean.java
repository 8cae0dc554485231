/*
 * Bundles the inputs for generating tests across packages: a source root path, a list of package
 * names, and a map from package name to parsed compilation units.
 */
package com.galnovex.uat.plugin.bean;

import java.util.Map;

import org.eclipse.jdt.core.dom.CompilationUnit;

/**
 * What the generator takes for whole packages: the parsed units by package name.
 */
public class PackageParamBean {

	private String packagePath;

	private String[] packageList;

	/**
	 * The map and its arrays are stored as passed, so later changes by the caller show through
	 * getPackageMap.
	 */
	private Map<String, CompilationUnit[]> packageMap;

	public String getPackagePath() {
		return packagePath;
	}

	public void setPackagePath(String packagePath) {
		this.packagePath = packagePath;
	}

	public void setPackageList(String[] packageList) {
		this.packageList = packageList;
	}

	public Map<String, CompilationUnit[]> getPackageMap() {
		return packageMap;
	}

	public void setPackageMap(Map<String, CompilationUnit[]> packageMap) {
		this.packageMap = packageMap;
	}
}
