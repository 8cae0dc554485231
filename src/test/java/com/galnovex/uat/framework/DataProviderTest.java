package com.galnovex.uat.framework;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.testng.annotations.Test;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.util.DBDataProvider;
import com.galnovex.uat.util.ExcelDataProvider;

public class DataProviderTest {

	/** Rows of the sheet named after the method, keyed by the header; a merged first-column cell makes one row of lists. */
	@Test
	public void excelRowsAndGroups() throws Exception {
		RunTime.setRunTimeTestClass(DataProviderTest.class);
		// Rows 3 to 4 share a merged case cell, giving one row whose values are lists.
		xls(new File(UATResources.getResourceDir(4), "DataProviderTest.xls"), "transfer", new String[][] {
				{ "case", "amount", "note" }, { "1", "10", "null" }, { "2", "20" }, { "3", "30", "x" }, { "", "31" } }, 3, 4);
		ExcelDataProvider rows = new ExcelDataProvider(DataProviderTest.class.getName(), "transfer");

		// The cell text "null" becomes a null value.
		assertEquals(rows.next()[0], row("1", "10", null));
		// a row whose last cell is empty
		assertEquals(rows.next()[0], row("2", "20", ""));
		Map<String, Object> group = row("3", "30", "x");
		group.put("amount", Arrays.asList("30", "31"));
		// A blank cell inside a group adds "" to its list.
		group.put("note", Arrays.asList("x", ""));
		assertEquals(rows.next()[0], group);
		// Four sheet rows after the header give three rows.
		assertFalse(rows.hasNext());
	}

	/** The legacy runtime's workbook, under the test class path, named after the class's last word; "true" becomes a Boolean. */
	@Test
	public void legacyExcelRows() throws Exception {
		File root = new File("legacy-excel").getAbsoluteFile();
		xls(new File(root, "resources/datafile/data_excelfile/DataProviderTest.xls"), "transfer",
				new String[][] { { "case", "amount", "note" }, { "1", "10", "true" } });
		// A non-empty test class path switches to the legacy runtime. It is reset in finally so
		// that later tests run on the new one.
		GlobalParam.setTestClassPath(root.getPath() + "/");
		try {
			Map<String, Object> expected = row("1", "10", null);
			// Only "true" becomes a Boolean; "10" stays text.
			expected.put("note", Collections.singletonList(Boolean.TRUE));
			assertEquals(new ExcelDataProvider(DataProviderTest.class.getName(), "transfer").next()[0], expected);
		} finally {
			GlobalParam.setTestClassPath("");
		}
	}

	/**
	 * Every value is a one-element list, as the Excel provider returns lists.
	 */
	private static Map<String, Object> row(String caseNo, String amount, String note) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("case", Collections.singletonList(caseNo));
		row.put("amount", Collections.singletonList(amount));
		row.put("note", Collections.singletonList(note));
		return row;
	}

	/** The rows of the table that match every condition, as column maps. */
	@Test
	public void databaseRows() throws Exception {
		RunTime.setRunTimeTestClass(DataProviderTest.class);
		sql(new File("."), "drop table if exists fw_row", "create table fw_row(grp varchar(5), val varchar(5))",
				"insert into fw_row values('a', '1'), ('b', '2'), ('a', '3')");
		// Only rows with grp = 'a', in insertion order. Values are plain strings, not lists.
		DBDataProvider rows = new DBDataProvider("uat", "fw_row", Collections.<String, Object> singletonMap("grp", "a"));

		Map<String, Object> first = new HashMap<String, Object>();
		first.put("grp", "a");
		first.put("val", "1");
		assertEquals(rows.next()[0], first);
		first.put("val", "3");
		assertEquals(rows.next()[0], first);
		assertFalse(rows.hasNext());
	}

	/** Writes a workbook of one sheet, empty strings as blank cells; mergedRows: first and last row of each merged first-column cell. */
	static void xls(File file, String sheet, String[][] rows, int... mergedRows) throws Exception {
		file.getParentFile().mkdirs();
		WritableWorkbook book = Workbook.createWorkbook(file);
		WritableSheet s = book.createSheet(sheet, 0);
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < rows[r].length; c++) {
				if (!rows[r][c].isEmpty()) {
					s.addCell(new Label(c, r, rows[r][c]));
				}
			}
		}
		for (int i = 0; i < mergedRows.length; i += 2) {
			s.mergeCells(0, mergedRows[i], 0, mergedRows[i + 1]);
		}
		book.write();
		book.close();
	}

	/** Runs statements on the database of the shipped settings under the folder dir. */
	static void sql(File dir, String... statements) throws Exception {
		// Same URL options as the shipped settings, so the same file and name folding apply.
		try (Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(dir, "db/uat").getAbsolutePath()
				+ ";MODE=Oracle;DATABASE_TO_LOWER=TRUE", "uat", "uat"); Statement st = conn.createStatement()) {
			for (String s : statements) {
				st.execute(s);
			}
		}
	}
}
