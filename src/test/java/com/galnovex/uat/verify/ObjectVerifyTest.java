/*
 * Checks ObjectVerify's comparisons of beans, arrays, two-dimensional arrays and sort order under
 * both naming styles. It also holds map and fails, which the other verify tests import. Keys are
 * positions, "1" or "row,column" such as "1,0", and an optional second map names the bean field to
 * read at each position.
 */
package com.galnovex.uat.verify;

import static org.testng.Assert.expectThrows;

import java.util.HashMap;
import java.util.Map;

import org.testng.Assert.ThrowingRunnable;
import org.testng.annotations.Test;

import com.galnovex.uat.verify.BaseVerifyTest.Bill;

/** ObjectVerify under its camel-case names and the capitalised ones that the legacy callers use. */
public class ObjectVerifyTest {

	/**
	 * Arguments are taken as key-value pairs in order, and a duplicate key keeps its last value.
	 * An odd count throws ArrayIndexOutOfBoundsException. The unchecked cast means a wrong value
	 * type shows only when a value is read.
	 */
	@SuppressWarnings("unchecked")
	static <V> Map<String, V> map(Object... kv) {
		Map<String, V> m = new HashMap<String, V>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], (V) kv[i + 1]);
		}
		return m;
	}

	/**
	 * This passes only when the check throws an AssertionError. Any other exception, or a normal
	 * return, makes expectThrows fail the calling test.
	 */
	static void fails(ThrowingRunnable check) {
		expectThrows(AssertionError.class, check);
	}

	@Test
	public void objectsArraysRowsAndOrder() {
		Bill bill = new Bill("a", "1");
		ObjectVerify.singleObjectVerify(bill, map("name", "a", "code", "1"));
		fails(() -> ObjectVerify.singleObjectVerify(bill, map("name", "b")));

		Object[] values = { "x", 2 };
		// Keys are indexes as text, and values keep their own types, so the Integer 2 is compared
		// with the element 2.
		ObjectVerify.arrayVerfiy(values, map("0", "x", "1", 2));
		fails(() -> ObjectVerify.ArrayVerfiy(values, map("1", 3)));

		Object[][] cells = { { "a", "b" }, { "c", "d" } };
		// "1,0" is row 1, column 0, which holds "c"; "0,1" holds "b", so the next call fails.
		ObjectVerify.doubleDimVerify(cells, map("1,0", "c"));
		fails(() -> ObjectVerify.DoubleDimVerify(cells, map("0,1", "c")));

		Bill[] bills = { new Bill("a", "1"), new Bill("a", "2") };
		// map("1","code") reads bills[1].code, which is "2"; in the next call bills[0].code is
		// "1".
		ObjectVerify.singleDimVerify(bills, map("1", "2"), map("1", "code"));
		fails(() -> ObjectVerify.SingleDimVerify(bills, map("0", "2"), map("0", "code")));

		Bill[][] rows = { bills, { new Bill("b", "3"), new Bill("c", "3") } };
		ObjectVerify.doubleDimVerify(rows, map("1,1", "3"), map("1,1", "code"));
		fails(() -> ObjectVerify.DoubleDimVerify(rows, map("0,0", "2"), map("0,0", "code")));
		// every element of the row has the value
		ObjectVerify.doubleDimRowEqlVerify(rows, map("0", "a"), map("0", "name"));
		// Row 1 has the names b and c, so not every element has "b".
		fails(() -> ObjectVerify.DoubleDimRowEqlVerify(rows, map("1", "b"), map("1", "name")));

		// As text "10" sorts before "2"; this passes only because the order is taken by number.
		ObjectVerify.sortVerify(new String[] { "1", "2", "10" }, true);
		fails(() -> ObjectVerify.sortVerify(new String[] { "1", "2", "10" }, false));
	}

	@Test
	public void orderRulesOfArraysAndSorting() {
		// arrays compare by position; sorting by number, equal neighbours in either direction
		fails(() -> ObjectVerify.arrayVerfiy(new Object[] { "a", "b" }, map("0", "b", "1", "a")));
		ObjectVerify.sortVerify(new String[] { "9", "10", "10.0" }, true);
		ObjectVerify.sortVerify(new String[] { "10.0", "10", "9" }, false);
	}

	@Test
	public void unknownFieldOrMissingResultFails() {
		Bill bill = new Bill("a", "1");
		// A misspelt field name fails rather than being skipped.
		fails(() -> ObjectVerify.singleObjectVerify(bill, map("nmae", "a")));
		fails(() -> ObjectVerify.singleDimVerify(new Bill[] { bill }, map("0", "a"), map("0", "nmae")));
		fails(() -> ObjectVerify.doubleDimVerify(new Bill[][] { { bill } }, map("0,0", "a"), map("0,0", "nmae")));
		// a null result where values are expected
		fails(() -> ObjectVerify.doubleDimVerify(null, map("0,0", "a")));
	}
}
