/*
 * Checks DataBaseVerify.verifyVOS against an H2 table in Oracle mode. startServer recreates
 * i7_item with two rows that share code '1', then starts the server and registers the data source
 * while GlobalParam's test class path points at the compiled test classes. Each test passes a row
 * class, an optional where clause and a list of expectations: strings such as "not null", "is
 * null" and "rownum is N", or field-to-value maps. The fails helper demands an AssertionError
 * wherever an expectation must not hold.
 */
package com.galnovex.uat.verify;

import static com.galnovex.uat.verify.ObjectVerifyTest.fails;
import static com.galnovex.uat.verify.ObjectVerifyTest.map;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Map;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.context.VerifyContext;
import com.galnovex.uat.context.impl.BusinessServerManagerImpl;

/**
 * verifyVOS over rows that the vendor BaseDAO reads: the legacy runtime's server start binds the
 * data sources of the shipped prop XML, and VerifyContext registers the default one.
 */
public class DataBaseVerifyTest {
	/**
	 * One instance serves the whole class, so stopServer shuts down the same server that
	 * startServer started.
	 */
	private final BusinessServerManagerImpl server = new BusinessServerManagerImpl();

	/**
	 * The getTableName value matches the table that startServer creates, and the fields mirror its
	 * three columns.
	 */
	public static class Item {
		private String name;
		private String code;
		/**
		 * This field is an Integer, so everyExpectedMapCounts expects the text "2" compared
		 * against it to fail.
		 */
		private Integer qty;

		public String getTableName() {
			return "i7_item";
		}
	}

	@BeforeClass
	public void startServer() throws Exception {
		// The relative path ./db/uat puts the database file under the working directory. The
		// connection closes once the rows are inserted, before the server starts.
		try (Connection c = DriverManager.getConnection("jdbc:h2:./db/uat;MODE=Oracle;DATABASE_TO_LOWER=TRUE", "uat", "uat");
				Statement st = c.createStatement()) {
			// Dropping the table first means each run starts with exactly the two rows below,
			// whatever an earlier run left.
			st.execute("drop table if exists i7_item");
			st.execute("create table i7_item (name varchar2(20), code varchar2(10), qty number(5))");
			// Both rows have code '1' but differ by name, so code = '1' selects two rows and name
			// = 'a' selects one.
			st.execute("insert into i7_item values ('a', '1', 2)");
			st.execute("insert into i7_item values ('b', '1', 2)");
		}
		// The path carries a trailing slash. The finally block puts the path back to empty even if
		// the start fails, so later classes see the default.
		GlobalParam.setTestClassPath(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/");
		try {
			server.StartUpServer();
			// This runs after the start; the calls that name no data source rely on the source it
			// registers.
			VerifyContext.initDataSource("uat");
		} finally {
			GlobalParam.setTestClassPath("");
		}
	}

	@AfterClass(alwaysRun = true)
	public void stopServer() {
		server.ShutDownServer();
	}

	@Test
	public void rowsAgainstCountsAndValues() {
		// Rows a and b both come back: "not null" holds, "rownum is 2" matches, and code "1" holds
		// for each row.
		DataBaseVerify.verifyVOS("uat", Item.class, "code = '1'", Arrays.asList("not null", "rownum is 2", map("code", "1")));
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, "code = '1'", Arrays.asList("rownum is 3")));
		// This fails because row b has another name.
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, "code = '1'", Arrays.asList(map("name", "a"))));
		// no data source named: the one that initDataSource registered
		DataBaseVerify.verifyVOS(Item.class, "name = 'a'", Arrays.asList("rownum is 1", map("name", "a")));
		// code '9' selects no row, so "not null" fails.
		fails(() -> DataBaseVerify.verifyVOS(Item.class, "code = '9'", Arrays.asList("not null")));
	}

	@Test
	public void emptyResultOrFailedQuery() {
		// An empty result satisfies both "is null" and "rownum is 0".
		DataBaseVerify.verifyVOS("uat", Item.class, "code = '9'", Arrays.asList("is null"));
		DataBaseVerify.verifyVOS("uat", Item.class, "code = '9'", Arrays.asList("rownum is 0"));
		// A map fails on an empty result because there is no row for it to hold on.
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, "code = '9'", Arrays.asList(map("code", "9"))));
		// a query that fails is no empty result
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, "nosuchcolumn = 1", Arrays.asList("is null")));
		// An unknown data source fails rather than reading as empty, even with a null where
		// clause.
		fails(() -> DataBaseVerify.verifyVOS("nosuchsource", Item.class, null, Arrays.asList("is null")));
	}

	@Test
	public void everyExpectedMapCounts() {
		// With no where clause both rows are read. map("code","1") holds, but map("name","a") does
		// not for row b, so the list fails.
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, null, Arrays.asList(map("name", "a"), map("code", "1"))));
		// A Map.of map is also taken as a field expectation, and it fails on row b.
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, null, Arrays.asList(Map.of("name", "a"))));
		// a field that is not text cannot be compared
		fails(() -> DataBaseVerify.verifyVOS("uat", Item.class, null, Arrays.asList(map("qty", "2"))));
	}
}
