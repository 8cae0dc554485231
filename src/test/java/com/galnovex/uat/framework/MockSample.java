/*
 * One PowerMock test that signs in and then prints, for BaseMockTestCaseTest to find in its
 * output, the dp row with the token, the date bean's time, a fw_item row, a stored and reread
 * result, and the outcome of verifyLog.
 */
package com.galnovex.uat.framework;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import nc.bs.framework.comn.NetStreamContext;

import org.apache.log4j.Logger;
import org.powermock.core.classloader.annotations.PrepareForTest;
import org.testng.annotations.Test;

/** A test class of a user's project on the PowerMock base; prints what the base handed it. */
@PrepareForTest(MockSample.class)
public class MockSample extends BaseMockTestCase {

	@Test(dataProvider = "dp")
	public void login(Map<String, ArrayList<String>> dp) {
		uapLogin();
		System.out.println("MOCK " + dp + " token " + new String(NetStreamContext.getToken(), StandardCharsets.UTF_8));
		System.out.println("MOCKBEAN " + ((Date) getSpringObj("date")).getTime());
		// The list's first element is left empty and the second is the condition, so only row a is
		// expected in the output.
		System.out.println("MOCKDB " + getDBObject(PlainSample.Item.class, "fw_item", new ArrayList<String>(Arrays.asList("", "code = 'a'"))));
		saveResultObject("mocked", null);
		System.out.println("MOCKSTORED " + getExpectResultObject(null));
		// The error is logged just before verifyLog looks for the same text. The outer test
		// expects MOCKVERIFYLOG failed, that is, the call throws AssertionError here.
		Logger.getLogger(MockSample.class).error("bang");
		try {
			verifyLog("bang");
		} catch (AssertionError e) {
			System.out.println("MOCKVERIFYLOG failed");
		}
	}
}
