package com.galnovex.uat.plugin;

/** A class a test author adds to the Spring file: values set through setters. */
public class Account {
	/**
	 * No constructor, so the Spring file sets both fields through their setters.
	 */
	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
