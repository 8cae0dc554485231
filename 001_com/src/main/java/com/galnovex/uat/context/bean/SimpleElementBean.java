/*
 * Holds an element's name, its text value and its attributes; every field is null until set, and
 * nothing here checks them.
 */
package com.galnovex.uat.context.bean;

import java.util.List;

/**
 * An XML element: name, text value and attributes.
 */
public class SimpleElementBean {
	String name;
	String value;
	/**
	 * The setter keeps the caller's list itself, so later changes through either reference show in
	 * both; callers must check for null before iterating.
	 */
	List<XmlAttributeBean> xmlAttributeList;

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

	public List<XmlAttributeBean> getXmlAttributeList() {
		return xmlAttributeList;
	}

	public void setXmlAttributeList(List<XmlAttributeBean> xmlAttributeList) {
		this.xmlAttributeList = xmlAttributeList;
	}
}
