package com.galnovex.uat.util;

import java.util.Iterator;

/**
 * Base of the TestNG data providers; each row is handed out as an Object[].
 */
public abstract class BaseDataProvider implements Iterator<Object[]> {

	/**
	 * Number of rows handed out so far; subclasses count it up in next().
	 */
	protected int iteratorTimes = 0;

	/**
	 * Subclasses implement this; the base never reads or resets iteratorTimes.
	 */
	public abstract int getIteratorTimes();
}
