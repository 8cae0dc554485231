package com.galnovex.example;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.testng.Assert;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.framework.BaseTestCase;

/**
 * An example test on the runtime's TestNG base. Each row of sheet "owner" in AccountTest.xls names
 * a bean of resources/data/spring/spring.xml, an account code and its owner; the test builds the
 * bean, reads the account from the H2 database of test_data_source.xml, stores the owner as the
 * case's result and checks the application log.
 */
public class AccountTest extends BaseTestCase {

	/** A row of table account; the runtime fills the fields by column name. */
	public static class Account {
		private String code;
		private String owner;
	}

	@BeforeClass
	public void createAccounts() throws Exception {
		// This URL must match the data source the runtime reads, or the test checks another
		// database.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:./db/uat;MODE=Oracle;DATABASE_TO_LOWER=TRUE", "uat", "uat");
				Statement st = conn.createStatement()) {
			// Dropped and made anew, so every run starts with exactly rows A1 and B2.
			st.execute("drop table if exists account");
			st.execute("create table account(code varchar(10), owner varchar(20))");
			st.execute("insert into account values ('A1', 'ann'), ('B2', 'bob')");
		}
	}

	@Test(dataProvider = "dp")
	public void owner(Map<String, ArrayList<String>> dp) {
		String caseName = dp.get("case").get(0);
		// The second row leaves the bean name blank: the runtime turns it down and logs an error.
		Object bean = getSpringObj(dp.get("bean").get(0));
		if (bean == null) {
			Assert.assertThrows(AssertionError.class, () -> verifyLog("parameter is not proper"));
		} else {
			// The bean is a Date at epoch 0.
			Assert.assertEquals(((Date) bean).getTime(), 0L);
			verifyLog("ERROR");
		}

		List<Object> accounts = getDBObject(Account.class, "account",
				new ArrayList<String>(Arrays.asList("", "code = '" + dp.get("code").get(0) + "'")));
		// Only the first matching row is checked.
		String owner = ((Account) accounts.get(0)).owner;
		Assert.assertEquals(owner, dp.get("owner").get(0));

		// Saved first, then read back under the same case name.
		saveResultObject(owner, caseName);
		Assert.assertEquals(getExpectResultObject(caseName), owner);
	}
}
