package com.galnovex.uat.plugin.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;

/**
 * One selected element: ElementSelector sets one of the Java model fields.
 */
public class JavaElement {

	public ICompilationUnit compilationUnit;

	public IPackageFragment packageFragment;

	public IPackageFragmentRoot packageFragmentRoot;

	public IJavaProject myProject;

	public String sourceFolder;

	/** The Java model element that is set, or null. */
	private IJavaElement getElement() {
		// Checked from the most specific element outward; if several are set, the first one found
		// wins.
		if (compilationUnit != null) {
			return compilationUnit;
		}
		if (packageFragment != null) {
			return packageFragment;
		}
		if (packageFragmentRoot != null) {
			return packageFragmentRoot;
		}
		// Null when nothing is set, which getResource and getProject pass on as null.
		return myProject;
	}

	public IResource getResource() {
		IJavaElement element = getElement();
		return element == null ? null : element.getResource();
	}

	public IJavaProject getProject() {
		IJavaElement element = getElement();
		return element == null ? null : element.getJavaProject();
	}

	/** The class name for a compilation unit, e.g. "Calc" for Calc.java; null for other elements. */
	public String getClassName() {
		// removeJavaLikeExtension strips any registered Java-like extension, not just .java.
		return compilationUnit == null ? null : JavaCore.removeJavaLikeExtension(compilationUnit.getElementName());
	}

	/** The package of the compilation unit or package fragment; null for other elements. */
	public String getPackageName() {
		if (compilationUnit != null) {
			// The parent of a compilation unit is its package fragment.
			return compilationUnit.getParent().getElementName();
		}
		return packageFragment == null ? null : packageFragment.getElementName();
	}

	/** The workspace path of the resource, e.g. /project/module/src/a/B.java. */
	public String getFullPath() {
		// Throws NullPointerException when no element is set, unlike the other getters.
		return getResource().getFullPath().toOSString();
	}
}
