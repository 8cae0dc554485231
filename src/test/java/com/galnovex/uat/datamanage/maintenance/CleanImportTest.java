/*
 * Exercises database clean and Excel import against the "uat" data source, with the legacy runtime
 * pointed at this class root before each test and cleared after it. Each test drops and recreates
 * its own table first, so results do not depend on earlier runs. The sql helper runs setup
 * statements and returns query results as comma-joined rows. leftOpen brackets a job between two
 * session listings, so a test can assert that the job leaked no connection.
 */
package com.galnovex.uat.datamanage.maintenance;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.dao.BaseDao;
import com.galnovex.uat.dao.ConnFactory;
import com.galnovex.uat.datamanage.dataclean.impl.DataBaseCleanImpl;
import com.galnovex.uat.datamanage.datagenerate.ImportExcelData;

/** Clean and Excel import on the shipped H2 data source, in the legacy runtime (test class path set). */
public class CleanImportTest {
	private File classRoot;

	@BeforeMethod
	public void legacyRuntime() throws Exception {
		// toURI turns escaped characters such as spaces back into real path characters before the
		// File is built.
		classRoot = new File(CleanImportTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		GlobalParam.setTestClassPath(classRoot.getPath() + "/");
	}

	/**
	 * alwaysRun resets the path even when setup or the test fails, so later classes do not inherit
	 * this class path.
	 */
	@AfterMethod(alwaysRun = true)
	public void reset() {
		GlobalParam.setTestClassPath("");
	}

	/**
	 * Only statements starting with lowercase "select" are read back; any other statement is
	 * executed and its result ignored. All statements share one connection, and rows from every
	 * query are collected in order.
	 */
	static List<String> sql(String... sqls) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection con = new ConnFactory().getConnection("uat"); Statement st = con.createStatement()) {
			for (String sql : sqls) {
				if (!sql.startsWith("select")) {
					st.execute(sql);
					continue;
				}
				ResultSet rs = st.executeQuery(sql);
				while (rs.next()) {
					StringBuilder row = new StringBuilder();
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						// A SQL NULL comes back as a null String, which append writes as "null",
						// so the row id 2, qty NULL, name b reads "2,null,b".
						row.append(i > 1 ? "," : "").append(rs.getString(i));
					}
					rows.add(row.toString());
				}
			}
		}
		return rows;
	}

	interface Job {
		void run() throws Exception;
	}

	/** The database sessions that the job opened and left open. */
	static List<String> leftOpen(Job job) throws Exception {
		// The start time is joined to the id so that a reused id in a newer session still counts
		// as new. The querying session is excluded.
		String open = "select session_id || session_start from information_schema.sessions where session_id <> session_id()";
		List<String> before = sql(open);
		job.run();
		List<String> after = sql(open);
		// The result keeps only sessions that were not there before the job and still exist after
		// it. An empty list means nothing was leaked.
		after.removeAll(before);
		return after;
	}

	/**
	 * Arguments alternate key and value. An odd count throws on the last key. The LinkedHashMap
	 * keeps the argument order for the columns.
	 */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void cleanInsertsUpdatesAndDeletes() throws Exception {
		sql("drop table if exists i8_clean", "create table i8_clean(id integer, name varchar(20))");
		DataBaseCleanImpl clean = new DataBaseCleanImpl("uat");
		clean.insertTable("i8_clean", map("id", 1, "name", "a"));
		clean.insertTable("i8_clean", map("id", 2, "name", "b"));
		clean.insertTable("i8_clean", map("id", 3, "name", "c"));
		clean.updateTable("i8_clean", map("name", "x"), map("id", 1));
		// The delete matches on both columns, so only row 2 goes. Row 1 was renamed to "x",
		// leaving "1,x" and "3,c".
		clean.delTable("i8_clean", map("id", 2, "name", "b"));
		assertEquals(sql("select id, name from i8_clean order by id"), List.of("1,x", "3,c"));
	}

	@Test
	public void importInsertsEverySheetRow() throws Exception {
		sql("drop table if exists i8_import", "create table i8_import(id integer, qty integer, name varchar(20))");
		File xls = new File(classRoot, "resources/datafile/data_excelfile/" + GlobalParam.getTestDataExcelFileName() + ".xls");
		xls.getParentFile().mkdirs();
		WritableWorkbook book = Workbook.createWorkbook(xls);
		WritableSheet sheet = book.createSheet("i8_import", 0);
		// Row 0 names the columns and the sheet is named after the table. A null cell is not
		// written, so row 2's qty stays empty and reads back as NULL.
		String[][] cells = { { "id", "qty", "name" }, { "1", "5", "true" }, { "2", null, "b" } };
		for (int r = 0; r < cells.length; r++) {
			for (int c = 0; c < cells[r].length; c++) {
				if (cells[r][c] != null) {
					sheet.addCell(new Label(c, r, cells[r][c]));
				}
			}
		}
		// The workbook reaches the file only through write, which must come before close.
		book.write();
		book.close();
		try {
			// the column types and each row's insert leave no connection open
			assertEquals(leftOpen(() -> new ImportExcelData("uat").ImportData("i8_import")), List.of());
			assertEquals(leftOpen(() -> new BaseDao("uat").getMetaInfo("i8_import")), List.of());
		} finally {
			// The spreadsheet is deleted even after a failed assertion, so no later import picks
			// it up.
			xls.delete();
		}
		assertEquals(sql("select id, qty, name from i8_import order by id"), List.of("1,5,true", "2,null,b"));
	}

	@Test
	public void failuresAreThrownAndLeaveNoConnectionOpen() throws Exception {
		// i8_nosheet exists but has no spreadsheet, and i8_none is never created, so each call
		// below fails.
		sql("drop table if exists i8_nosheet", "create table i8_nosheet(id integer)");
		// a query that fails gives its cause, not a result set that is null or left over
		assertEquals(leftOpen(() -> assertTrue(expectThrows(RuntimeException.class,
				() -> new BaseDao("uat").getTableValue("select * from i8_none")).getCause() instanceof SQLException)), List.of());
		// an insert that fails is not committed through a statement that was never made
		assertEquals(leftOpen(() -> new BaseDao("uat").insertfromExcel("i8_none", "id", "1")), List.of());
		// a missing spreadsheet gives its cause, not a provider that is null
		assertTrue(expectThrows(RuntimeException.class, () -> new ImportExcelData("uat").ImportData("i8_nosheet"))
				.getCause() instanceof IOException);
	}
}
