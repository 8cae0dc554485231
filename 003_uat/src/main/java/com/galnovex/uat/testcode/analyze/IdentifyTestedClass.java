/*
 * Builds a ClassInfo describing the first type declared in a compilation unit, for use when test
 * code is written. The first constructor takes all methods of that type. The second takes the
 * given methods followed by all of the type's constructors. getClassInfo then fills in the name,
 * package, imports with org.testng.* first, modifiers and interface flag. It passes the chosen
 * methods to IdentifyTestedMethod to build the method entries.
 */
package com.galnovex.uat.testcode.analyze;

import com.galnovex.uat.testcode.analyze.object.ClassInfo;
import com.galnovex.uat.testcode.analyze.object.MethodInfo;
import com.galnovex.uat.testcode.func.UtilTools;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class IdentifyTestedClass {

	Logger logger = Logger.getLogger(IdentifyTestedClass.class);
	private IdentifyTestedMethod itm = new IdentifyTestedMethod();

	private CompilationUnit unit; // 待分析的编译单元

	private MethodDeclaration[] methods = new MethodDeclaration[0]; // 存储需要处理的方法

	private TypeDeclaration classType; // 当前java的class

	/**
	 * 处理编译单元中第一个类的全部方法
	 * 
	 * @param unit
	 */
	public IdentifyTestedClass(CompilationUnit unit) {
		logger.info("Begin Identify tested class ");
		this.unit = unit;
		System.out.println(unit.toString());
		// The unit must declare at least one type, and the first must be a class or interface, or
		// this get and cast throw.
		this.classType = (TypeDeclaration) unit.types().get(0);
		methods = classType.getMethods();
		logger.info("End Identify tested class ");
	}

	/**
	 * 处理指定的方法，并追加该类的全部构造函数
	 * 
	 * @param unit
	 * @param methods
	 */
	public IdentifyTestedClass(CompilationUnit unit,
			MethodDeclaration[] methods) {
		logger.info("Begin Identify tested class ");
		// Constructors are counted first so the array can be sized exactly before it is filled.
		int constructorCount = 0;
		int j = 0;
		this.unit = unit;
		classType = (TypeDeclaration) unit.types().get(0);
		MethodDeclaration[] methodDecs = classType.getMethods();
		for (MethodDeclaration m : methodDecs) {
			String className = classType.getName().toString();
			if (UtilTools.isConstructor(m, className))
				constructorCount++;
		}
		// With two given methods and one constructor the array has three slots: the given methods
		// in order, then the constructor.
		MethodDeclaration[] tmpMethods = new MethodDeclaration[constructorCount
				+ methods.length];
		for (MethodDeclaration m : methods) {
			tmpMethods[j] = m;
			j++;
		}

		for (MethodDeclaration m : methodDecs) {
			String className = classType.getName().toString();

			if (UtilTools.isConstructor(m, className)) {

				tmpMethods[j] = m;

				j++;
			}
		}
		this.methods = tmpMethods;
		logger.info("End Identify tested class ");
	}

	/**
	 * 获取当前java的类信息
	 */
	public ClassInfo getClassInfo() {

		logger.info("getClassInfo");
		// A class in the default package cannot be imported by its test, so it yields none.
		if (!UtilTools.isOk(classType) || unit.getPackage() == null)
			return null;
		List<String> importDeclarationNames = new LinkedList<String>();
		List<MethodInfo> methodInfos = new LinkedList<MethodInfo>();
		// org.testng.* always leads the list, followed by the unit's own imports in source order.
		importDeclarationNames.add("org.testng.*");
		importDeclarationNames.addAll(getimportDeclaration());
		ClassInfo classInfo = new ClassInfo();
		classInfo.setClassName(classType.getName().toString());
		classInfo.setPackageName(unit.getPackage().getName().toString());
		classInfo.setImportDeclarationNames(importDeclarationNames);
		classInfo.setClassType(classType.getModifiers());
		classInfo.setIsInterface(classType.isInterface());

		// With no methods IdentifyTestedMethod is not called, and the class gets an empty method
		// list.
		if (0 != methods.length) {
			methodInfos.addAll(itm.getMethodInfos(methods,
					classType.getName().toString()));
		}
		classInfo.setMethodInfos(methodInfos);
		logger.debug(classInfo.toString());
		logger.info("getClassInfo end.");
		return classInfo;
	}

	private List<String> getimportDeclaration() {
		List<?> importDeclarations = unit.imports();
		List<String> importDeclarationNames = new LinkedList<String>();
		for (Object importDeclaration : importDeclarations) {
			// Static and on-demand imports keep "static " and ".*", as ASTWriter reads them.
			ImportDeclaration id = (ImportDeclaration) importDeclaration;
			// For example, "import static java.lang.Math.*;" becomes "static java.lang.Math.*".
			importDeclarationNames.add((id.isStatic() ? "static " : "")
					+ id.getName().getFullyQualifiedName() + (id.isOnDemand() ? ".*" : ""));
		}
		logger.debug("importDeclarationNames" + importDeclarationNames);
		return importDeclarationNames;
	}

}
