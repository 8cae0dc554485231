/*
 * Builds the four TestNG lifecycle methods (before class, after class, before method, after
 * method) for a generated test class. Each model supplies source text holding the method, which is
 * parsed and then copied into this writer's AST so it can join the test class's tree.
 */
package com.galnovex.uat.testcode.constructor;

import com.galnovex.uat.testcode.ast.ASTWriter;
import com.galnovex.uat.testcode.model.AfterClassModel;
import com.galnovex.uat.testcode.model.AfterMethodModel;
import com.galnovex.uat.testcode.model.BeforeClassModel;
import com.galnovex.uat.testcode.model.BeforeMethodModel;
import com.galnovex.uat.testcode.rule.TestCodeRule;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class TestContextMethodConstructor extends ASTWriter{
	/**
	 * Entries accumulate across calls, so a second call to getContextMethods returns eight
	 * methods.
	 */
	private ArrayList<MethodDeclaration> MethodDeclarations = new ArrayList<MethodDeclaration>();
	public TestContextMethodConstructor(){
		
	}
	
	public ArrayList<MethodDeclaration> getContextMethods() {
		AfterClassModel afterClassModel = new AfterClassModel();
		BeforeClassModel beforeClassModel = new BeforeClassModel();
		AfterMethodModel afterMethodModel = new AfterMethodModel();
		BeforeMethodModel beforeMethodModel = new BeforeMethodModel();
		
		//testng's config (before class/after class, before method/after method)
		MethodDeclarations.add(getContextMethod(beforeClassModel.getMethodContentModel()));
		MethodDeclarations.add(getContextMethod(afterClassModel.getMethodContentModel()));
		MethodDeclarations.add(getContextMethod(beforeMethodModel.getMethodContentModel()));
		// Only the after-method body needs the tested instance's field name, taken from the shared
		// ASTWriter state.
		MethodDeclarations.add(getContextMethod(afterMethodModel.getMethodContentModel(instanceName)));
		TestCodeRule.getUse_DataPrivod_Rule();
		
		return MethodDeclarations;
	}

	private MethodDeclaration getContextMethod(String methodContent){
		MethodDeclaration tmpMethodDeclaration = null;
		CompilationUnit unit = null;
		TypeDeclaration typeDec = null;
		// The text is parsed as a compilation unit, so it must contain a type whose first method
		// is the one wanted; otherwise get(0) or [0] throws.
		ASTParser parsert = ASTParser.newParser(AST.JLS3);
		parsert.setSource(methodContent.toCharArray());
		unit  = (CompilationUnit)parsert.createAST(null);
		List<TypeDeclaration> types = unit.types();
		typeDec = types.get(0) ;
		tmpMethodDeclaration = typeDec.getMethods()[0];
		// A node from one AST cannot be added to another, so the parsed method is copied into this
		// writer's AST.
		MethodDeclaration contextMethodDeclaration = (MethodDeclaration) ASTNode.copySubtree(ast, tmpMethodDeclaration);
		return contextMethodDeclaration;
	}

}
