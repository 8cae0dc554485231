package com.galnovex.uat.framework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.testng.annotations.Test;

import com.galnovex.uat.testsupport.SampleProject;

public class BaseTestCaseTest {

	/**
	 * A suite on the new base, run as a user runs it, with the server started around it:
	 * rows, bean, objects from the database, the stored result, a database check on the
	 * server's data source, verifyLog; after the start
	 * saveResultObject still finds src/test.
	 */
	@Test
	public void suiteRunsWithServer() throws Exception {
		SampleProject p = new SampleProject("plain").withClasses(PlainSample.class).withServerJar()
				.setting("serverstart", "on");
		DataProviderTest.xls(new File(p.outBin, "resources/data/excel/PlainSample.xls"), "rows",
				new String[][] { { "case", "name" }, { "1", "Ann" }, { "2", "bob" }, { "", "eve" } }, 2, 3);
		// md_class maps Item's class name to fw_item for the lookups that are given no table.
		DataProviderTest.sql(p.dir, "create table md_class(fullclassname varchar(200), defaulttablename varchar(50))",
				"insert into md_class values('" + PlainSample.Item.class.getName() + "', 'fw_item')",
				"create table fw_item(code varchar(10), name varchar(20))",
				"insert into fw_item values('a', 'apple'), ('b', 'bean')");

		String out = p.runTestNG(PlainSample.class);
		assertTrue(out.contains("SERVER ON"), out);
		assertTrue(out.contains("ROW {case=[1], name=[Ann]} #1"), out);
		assertTrue(out.contains("ROW {case=[2], name=[bob, eve]} #2"), out);
		assertTrue(out.contains("BEAN 0"), out);
		assertTrue(out.contains("BYCLASS [b:bean]"), out);
		assertTrue(out.contains("BYTABLE [a:apple, b:bean]"), out);
		assertTrue(out.contains("QUERY [a:apple]"), out);
		assertTrue(out.contains("QUERYTABLE [a:apple]"), out);
		assertTrue(out.contains("STORED kept"), out);
		assertTrue(out.contains("DBVERIFY passed"), out);
		assertTrue(out.contains("VERIFYLOG failed"), out);
		// Two invocations of rows plus helpers.
		assertTrue(out.contains("Total tests run: 3, Passes: 3, Failures: 0, Skips: 0"), out);
		// the suite ends cleanly: the server stopped, the calling thread not
		assertTrue(out.contains("ncServer after status: OFF") && !out.contains("Configuration Failures"), out);
		// The stored result must be in both src/test and the output folder.
		for (File dir : new File[] { p.srcTest, p.outBin }) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir,
					"resources/data/object/Result.PlainSample.helpers.c1.obj")))) {
				assertEquals(in.readObject(), "kept");
			}
		}
	}
}
