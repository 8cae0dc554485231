package com.galnovex.uat.verify;

import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.testng.annotations.Test;

import com.galnovex.uat.conf.RunTime;

/** BaseVerify's value and field checks, and expectVerify against the count the new bases keep in RunTime. */
public class BaseVerifyTest {
	static class Bill {
		String name;
		String code;

		Bill(String name, String code) {
			this.name = name;
			this.code = code;
		}
	}

	static class Order {
		String name;
		String code;
	}

	@Test
	public void valuesFieldsAndInvocations() throws Exception {
		assertTrue(BaseVerify.contains(" ok", "all ok done"));
		assertFalse(BaseVerify.contains("fail", "all ok done"));
		// Surrounding spaces do not count for equals: "a " and " a" are equal.
		assertTrue(BaseVerify.equals("a ", " a"));
		assertFalse(BaseVerify.equals("a", "b"));

		// only the named field counts; equals ignores the case of the name, equalsCaseSensitive does not
		List<String> name = Arrays.asList("NAME");
		assertTrue(BaseVerify.equals(new Bill("x", "1"), new Bill("x", "2"), name));
		assertFalse(BaseVerify.equals(new Bill("x", "1"), new Bill("y", "1"), name));
		assertTrue(BaseVerify.equalsCaseSensitive(new Bill("x", "1"), new Bill("x", "2"), Arrays.asList("name")));
		assertFalse(BaseVerify.equalsCaseSensitive(new Bill("x", "1"), new Bill("y", "1"), Arrays.asList("name")));

		// the base's @BeforeMethod counts the calls of a method
		RunTime.setInvocatTime("i7.verify.first");
		// Two calls on one key give that key a count of 2, which the checks below are measured
		// against.
		RunTime.setInvocatTime("i7.verify.first");
		assertTrue(BaseVerify.expectVerify(new int[] { 2 }));
		assertFalse(BaseVerify.expectVerify(new int[] { 1 }));
		// A negative entry excludes its count, so -2 fails at count 2 while 2 passes.
		assertFalse(BaseVerify.expectVerify(new int[] { -2 }));
		// A null array expects nothing and passes.
		assertTrue(BaseVerify.expectVerify(null));
	}

	@Test
	public void listsAreSetsAndOtherClassesDiffer() throws Exception {
		// A key of its own, so this count is 2 whatever order TestNG runs the two tests in.
		RunTime.setInvocatTime("i7.verify.second");
		RunTime.setInvocatTime("i7.verify.second");
		// the order of the entries does not matter; mixed signs verify nothing
		assertTrue(BaseVerify.expectVerify(new int[] { 3, 2 }));
		assertTrue(BaseVerify.expectVerify(new int[] { -3, -1 }));
		assertFalse(BaseVerify.expectVerify(new int[] { 2, -1 }));

		Order order = new Order();
		order.name = "x";
		// The classes differ, so both checks fail although the name field holds "x" in each.
		assertFalse(BaseVerify.equals(order, new Bill("x", null), Arrays.asList("name")));
		assertFalse(BaseVerify.equalsCaseSensitive(order, new Bill("x", null), Arrays.asList("name")));
	}
}
