/*
 * Two test methods on the new base print what its helpers return, for BaseTestCaseTest to match in
 * the captured output. rows runs once per provider row and prints that row with the invocation
 * count. helpers prints the server status, the date bean, fw_item rows found three ways (by class,
 * by class and table, and by QueryInfoVO), and a stored and reread result. It then runs a database
 * check and shows verifyLog before and after an error is logged.
 */
package com.galnovex.uat.framework;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.VerifyContext;
import com.galnovex.uat.dbmanagement.QueryInfoVO;
import com.galnovex.uat.verify.DataBaseVerify;

/** A test class of a user's project on the new base; prints what the base handed it. */
public class PlainSample extends BaseTestCase {

	/** A row of table fw_item. */
	public static class Item {
		/**
		 * Filled from the fw_item columns of the same names; toString's code:name form is what the
		 * expected output lines match, such as [a:apple].
		 */
		private String code;
		private String name;

		public String toString() {
			return code + ":" + name;
		}

		/* The server's data-access class reads the rows of this table. */
		public String getTableName() {
			return "fw_item";
		}
	}

	@Test(dataProvider = "dp")
	public void rows(Map<String, ArrayList<String>> dp) {
		// The TreeMap sorts the keys, so the printed row always lists case before name, whatever
		// the provider map's order.
		System.out.println("ROW " + new TreeMap<String, ArrayList<String>>(dp) + " #" + RunTime.getInvocatTime());
	}

	@Test
	public void helpers() {
		System.out.println("SERVER " + RunTime.getServerStatus());
		System.out.println("BEAN " + ((Date) getSpringObj("date")).getTime());
		// No table name is given here, so the class alone selects the table, and the condition
		// leaves only row b.
		System.out.println("BYCLASS " + getDBObject(Item.class, new ArrayList<String>(Arrays.asList("", "code = 'b'"))));
		System.out.println("BYTABLE " + getDBObject(Item.class, "fw_item", new ArrayList<String>(Arrays.asList("uat", "1=1 order by code"))));
		QueryInfoVO query = new QueryInfoVO();
		query.setCondition("code = 'a'");
		System.out.println("QUERY " + getDBObjectClass(Item.class, query));
		// The first query is resolved from the class and the condition. Adding the table name must
		// still give the same single row.
		query.setTableName("fw_item");
		System.out.println("QUERYTABLE " + getDBObjectClass(Item.class, query));
		saveResultObject("kept", "c1");
		System.out.println("STORED " + getExpectResultObject("c1"));
		VerifyContext.initDataSource("uat");
		DataBaseVerify.verifyVOS(Item.class, "code = 'a'", new ArrayList<Object>(Arrays.asList("rownum is 1")));
		System.out.println("DBVERIFY passed");
		// Called before anything is logged, this call does not throw. After the error below, the
		// same call throws AssertionError, which prints VERIFYLOG failed.
		verifyLog("boom");
		Logger.getLogger(PlainSample.class).error("boom");
		try {
			verifyLog("boom");
			System.out.println("VERIFYLOG passed");
		} catch (AssertionError e) {
			System.out.println("VERIFYLOG failed");
		}
	}
}
