/*
 * Builds a sample project with two PowerMock test classes and the plain item class, writes each
 * class's workbook and a fw_item table, and runs TestNG on both classes through the project. The
 * assertions read the captured output: each class's row map, the sign-in token, the date bean, the
 * database row, the stored result, the verifyLog outcome, the pass count, and whether the server
 * was started once and stopped at the end.
 */
package com.galnovex.uat.framework;

import static org.testng.Assert.assertTrue;

import java.io.File;

import org.testng.annotations.Test;

import com.galnovex.uat.testsupport.SampleProject;

public class BaseMockTestCaseTest {

	/**
	 * A suite of two @PrepareForTest classes, each in a PowerMock loader of its own, with the server
	 * started once around it: each takes the rows of its own workbook; sign-in gives the token.
	 */
	@Test
	public void suiteOfTwoMockClasses() throws Exception {
		// Each workbook is named after its class, and its sheet after the test method, login or
		// other. Each holds a header row and one data row, which arrive in the dp provider as a
		// map of lists.
		SampleProject p = new SampleProject("mock").withClasses(MockSample.class, OtherMockSample.class, PlainSample.Item.class)
				.setting("serverstart", "on");
		DataProviderTest.xls(new File(p.outBin, "resources/data/excel/MockSample.xls"), "login",
				new String[][] { { "user" }, { "uat" } });
		DataProviderTest.xls(new File(p.outBin, "resources/data/excel/OtherMockSample.xls"), "other",
				new String[][] { { "city" }, { "Oslo" } });
		DataProviderTest.sql(p.dir, "create table fw_item(code varchar(10), name varchar(20))",
				"insert into fw_item values('a', 'apple')");

		String out = p.runTestNG(MockSample.class, OtherMockSample.class);
		assertTrue(out.contains("MOCK {user=[uat]} token uat"), out);
		assertTrue(out.contains("OTHER {city=[Oslo]}"), out);
		assertTrue(out.contains("MOCKBEAN 0"), out);
		assertTrue(out.contains("MOCKDB [a:apple]"), out);
		assertTrue(out.contains("MOCKSTORED mocked"), out);
		assertTrue(new File(p.srcTest, "resources/data/object/Result.MockSample.login.obj").exists(), out);
		assertTrue(out.contains("MOCKVERIFYLOG failed"), out);
		assertTrue(out.contains("Total tests run: 2, Passes: 2, Failures: 0, Skips: 0"), out);
		// Splitting on the start message yields two parts only if the server was started exactly
		// once for the whole suite; the status lines show it running and then stopped.
		assertTrue(out.split("Begin starting Server").length == 2 && out.contains("Server status: ON")
				&& out.contains("ncServer after status: OFF") && !out.contains("Configuration Failures"), out);
	}
}
