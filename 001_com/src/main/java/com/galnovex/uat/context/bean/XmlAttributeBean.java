/*
 * Pairs an attribute name with its value; SimpleElementBean keeps a list of these.
 */
package com.galnovex.uat.context.bean;

/**
 * An XML attribute: name and value.
 */
public class XmlAttributeBean {
	String name;
	String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
