/*
 * Holds one parameter of a tested method: its type as text, its name, and the JDT DOM Type node
 * for that type.
 */
package com.galnovex.uat.testcode.analyze.object;

import org.eclipse.jdt.core.dom.Type;

/**
 * A parameter of a tested method.
 */
public class Parameter {

	private String typeName;

	private String name;

	/**
	 * The DOM node of the declared type, kept next to the textual typeName.
	 */
	private Type astType;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Type getAstType() {
		return astType;
	}

	public void setAstType(Type astType) {
		this.astType = astType;
	}
}
