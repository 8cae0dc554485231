package com.galnovex.uat.framework;

import java.util.ArrayList;
import java.util.Map;

import org.powermock.core.classloader.annotations.PrepareForTest;
import org.testng.annotations.Test;

/** A second PowerMock test class in the same suite, with a workbook of its own. */
@PrepareForTest(OtherMockSample.class)
public class OtherMockSample extends BaseMockTestCase {

	/**
	 * Reads only its own workbook, so the rows of the two classes must not mix.
	 */
	@Test(dataProvider = "dp")
	public void other(Map<String, ArrayList<String>> dp) {
		System.out.println("OTHER " + dp);
	}
}
