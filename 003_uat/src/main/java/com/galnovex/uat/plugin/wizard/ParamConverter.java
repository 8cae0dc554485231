/*
 * Converts a wizard's selection into the parameter beans the generator uses, at three scopes:
 * chosen methods of one class, several classes, or whole packages. The method-level variants cast
 * each selected object to MethodDeclaration, the class variant casts to JavaElement and parses its
 * compilation unit to an AST, and the package variant collects the ASTs of every unit in each
 * selected package fragment. Where an elements list is passed, its first entry supplies the
 * package name and the source-root path shared by the result.
 */
package com.galnovex.uat.plugin.wizard;

import com.galnovex.uat.plugin.bean.ClassParamBean;
import com.galnovex.uat.plugin.bean.ClassesParamBean;
import com.galnovex.uat.plugin.bean.PackageParamBean;
import com.galnovex.uat.plugin.util.JavaElement;
import com.galnovex.uat.testcode.func.UtilTools;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;

public class ParamConverter {

	public static ClassParamBean getGenClassParam(List<JavaElement> elements, List<Object> objectSelected){
		ClassParamBean classParamBean = new ClassParamBean();

		// elements must hold at least one entry; only the first decides package, class name and
		// paths.
		JavaElement element = elements.get(0);
		String packageName = element.getPackageName(); 
		String className = element.getClassName();
		MethodDeclaration[] methods = null;
		
		// An empty selection yields a zero-length methods array rather than null.
		int size = objectSelected.size();
		methods = new MethodDeclaration[size];
		
		for(int i=0;i<size;i++){
			MethodDeclaration method = (MethodDeclaration) objectSelected.get(i);
			methods[i] = method; 
		}
		
		classParamBean.setClassName(className);
		classParamBean.setMethods(methods);
		classParamBean.setPackageName(packageName);
		classParamBean.setPackagePath(getPackagePath(element, packageName));
		classParamBean.setCompilationUnit(UtilTools.parse(element.compilationUnit));
		
		return classParamBean;
	}
	/**
	 * Fills only methods; package name, class name, path and AST stay unset, so callers supply the
	 * AST themselves.
	 */
	public static ClassParamBean getGenClassParam(List<Object> objectSelected){
		ClassParamBean classParamBean = new ClassParamBean();

		MethodDeclaration[] methods = null;
		
		int size = objectSelected.size();
		methods = new MethodDeclaration[size];
		
		for(int i=0;i<size;i++){
			MethodDeclaration method = (MethodDeclaration) objectSelected.get(i);
			methods[i] = method; 
		}
		classParamBean.setMethods(methods);
		return classParamBean;
	}
	public static ClassesParamBean getGenClassesParam(List<JavaElement> elements, List<Object> objectSelected){
		ClassesParamBean classesParamBean = new ClassesParamBean();
		
		JavaElement element = elements.get(0);
		String packageName = element.getPackageName();
		String packagePath = getPackagePath(element, packageName);
		
		int size = objectSelected.size();
		CompilationUnit[] compilationUnit = new CompilationUnit[size];
		for(int i=0; i < size; i ++){
			JavaElement javaElement = (JavaElement) objectSelected.get(i);
			compilationUnit[i] = UtilTools.parse(javaElement.compilationUnit);
		}
		
		classesParamBean.setPackagePath(packagePath);
		classesParamBean.setPackageName(packageName);
		classesParamBean.setCompilationUnit(compilationUnit);
		return classesParamBean;
	}
	
	public static PackageParamBean getGenPackageParam(List<JavaElement> elements, List<Object> objectSelected){
		PackageParamBean packageParamBean = new PackageParamBean();
		
		JavaElement element = elements.get(0);
		String packagePath = getPackagePath(element, element.getPackageName());
		
		int size = objectSelected.size();
		String[] packages = new String[size];
		// Keyed by package name: if two selected fragments share a name, the later one replaces
		// the earlier in the map, while packages still lists both.
		Map<String, CompilationUnit[]> packageMap = new HashMap<String, CompilationUnit[]>();
		
		for(int i=0; i < size; i ++){
			JavaElement javaElement = (JavaElement) objectSelected.get(i);
			List<CompilationUnit> compilationUnitList = UtilTools.getCu(javaElement.packageFragment);
			CompilationUnit[] compilationUnits = new CompilationUnit[compilationUnitList.size()];
			packages[i] = javaElement.getPackageName();
			packageMap.put(javaElement.getPackageName(), compilationUnitList.toArray(compilationUnits));
		}
		
		packageParamBean.setPackagePath(packagePath);
		packageParamBean.setPackageList(packages);
		packageParamBean.setPackageMap(packageMap);
		return packageParamBean;
	}
	
	/**
	 * Strips the package folders from the element's absolute location to get its source root.
	 * Example: location /ws/proj/src/com/a/B.java and package com.a give com/a, found right after
	 * /ws/proj/src/; endIndex-1 also drops the separator, giving /ws/proj/src. A null package name
	 * returns null.
	 */
	private static String getPackagePath(JavaElement element, String packageName) {
		String fullPath = element.getResource().getLocation().toOSString();
		String packagePath = null;
		if(packageName != null) {
			String packageName2Path = packageName.replace(".", File.separator);
			int endIndex = fullPath.lastIndexOf(packageName2Path);
			packagePath = fullPath.substring(0, endIndex-1); 
		}
		return packagePath;
	}
}
