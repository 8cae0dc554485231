/*
 * Tests the uapunit helpers under the new runtime. setUp registers this class with RunTime and
 * attaches a log4j appender to the root logger. The appender records each event as "LEVEL message"
 * in a shared list, so tests can check the codes the helpers log. Tests that need a running server
 * build a temporary server home through ServerHome and restore the class loader afterwards. Files
 * that the tests create are deleted or wiped by the tests themselves.
 */
package com.galnovex.uapunit;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.bs.framework.common.InvocationInfo;
import nc.bs.framework.comn.NetStreamContext;
import nc.bs.framework.comn.cdr.Round;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uapunit.conf.UATContext;
import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uapunit.data.excel.ExcelDataProvider;
import com.galnovex.uapunit.exception.InvalidSettingRuntimeException;
import com.galnovex.uapunit.exception.ResourceNotFoundRuntimeException;
import com.galnovex.uapunit.util.CommonUtil;
import com.galnovex.uapunit.util.MiddlewareUtil;
import com.galnovex.uapunit.util.UAPLogin;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.datamanage.datagenerate.ObjectFileExtract;

/** The uapunit helpers with the shipped settings (new runtime), and the call-record extraction. */
public class RuntimeServicesTest {
	/**
	 * Synchronized because log4j may call the appender from any thread that logs. The list is
	 * never cleared, so each contains check searches everything logged since setUp.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Stores the rendered message directly, so requiresLayout returns false and no layout needs to
	 * be configured.
	 */
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		@Override
		protected void append(LoggingEvent event) {
			// For example, an ERROR event gives "ERROR [E0004]...", and the assertions match these
			// exact strings.
			log.add(event.getLevel() + " " + event.getRenderedMessage());
		}

		@Override
		public void close() {
		}

		@Override
		public boolean requiresLayout() {
			return false;
		}
	};

	@BeforeClass
	public void setUp() {
		// The new-runtime helpers below need this class registered with RunTime before any test
		// runs.
		RunTime.setRunTimeTestClass(RuntimeServicesTest.class);
		Logger.getRootLogger().addAppender(appender);
	}

	@AfterClass(alwaysRun = true)
	public void tearDown() {
		// alwaysRun removes the appender even after a failed test, so later classes in the same
		// JVM stop writing to this list.
		Logger.getRootLogger().removeAppender(appender);
	}

	/** A pooled data source of the running server's prop.xml; the configured nc_home missing is E0003. */
	@Test
	public void serverDataSource() throws Exception {
		// Builds a home with one in-memory H2 data source named "mem". ServerHome.open swaps the
		// context class loader, so close must run in the finally block.
		File home = ServerHome.open("i9-home", "<root><dataSource><dataSourceName>mem</dataSourceName>"
				+ "<driverClassName>org.h2.Driver</driverClassName><databaseUrl>jdbc:h2:mem:i9</databaseUrl>"
				+ "<user>sa</user><password></password></dataSource></root>");
		try {
			// The runtime home path is expected with a trailing "/".
			assertEquals(MiddlewareUtil.getRuntimeUAPHomePath(), home.getPath() + "/");
			BasicDataSource ds = CommonUtil.getUAPDataSource("mem");
			// Running "select 7" shows that the pooled connection really reaches H2.
			try (Connection c = ds.getConnection(); ResultSet rs = c.createStatement().executeQuery("select 7")) {
				assertTrue(rs.next() && rs.getInt(1) == 7);
			}
			// The try-with-resources block closes only the connection and result set, so the pool
			// is closed here.
			ds.close();
		} finally {
			// Restores the previous class loader before the static lookup below, which then reads
			// the shipped settings.
			ServerHome.close();
		}
		// nc_home=src/test/nc_home is not under the test's working folder
		assertEquals(expectThrows(InvalidSettingRuntimeException.class, MiddlewareUtil::getStaticPropXMLPath).getMessage(),
				"[E0003]Invalid setting: nc_home");
		assertTrue(CommonUtil.getUATTempDir().isDirectory());
	}

	/** Case data made an object: workbook numbers come as Double; a class it cannot make is logged as E0004. */
	@Test
	public void instanceFromCaseData() {
		Map<String, Object> row = new HashMap<String, Object>();
		// Numbers arrive as Double, as they do from a workbook. The assertion traces the
		// conversions: 3.9 gives int 3, 7.0 gives long 7, 2.0 gives short 2, 1.0 gives byte 1, and
		// the Long 5 leaves the String field note null.
		row.put("count", 3.9);
		row.put("rate", 2.5);
		row.put("name", "x");
		row.put("flag", true);
		row.put("note", 5L);
		row.put("total", 7.0);
		row.put("size", 2.0);
		row.put("level", 1.0);
		Case made = CommonUtil.getInstance(row, Case.class);
		assertEquals(Arrays.asList(made.count, made.rate, made.name, made.flag, made.note, made.total, made.size, made.level),
				Arrays.asList(3, 2.5f, "x", true, null, 7L, (short) 2, (byte) 1));
		// getInstance cannot build an Integer from this row. It throws, and the failure is logged
		// as the E0004 line checked next.
		expectThrows(RuntimeException.class, () -> CommonUtil.getInstance(row, Integer.class));
		assertTrue(log.contains("ERROR [E0004]Could not create the test data object."), log.toString());
	}

	/**
	 * The fields are package-private and filled by name from the row keys.
	 */
	public static class Case {
		int count;
		float rate;
		String name;
		boolean flag;
		String note;
		long total;
		short size;
		byte level;
	}

	/** Sign-in through the server's login service: the token goes to the call context, logged as W0001. */
	@Test
	public void login() {
		UAPLogin.uapLogin();
		// Expects the call context token to be the UTF-8 bytes of the user name "uat".
		assertEquals(NetStreamContext.getToken(), "uat".getBytes(StandardCharsets.UTF_8));
		assertTrue(log.contains("WARN [W0001]Logged in as user uat (password ****)."), log.toString());
	}

	/** A bean of the shipped UATApplicationContext.xml, loaded on first use. */
	@Test
	public void contextBean() {
		// The shipped context points at the same file-based H2 database that the other tests use.
		assertEquals(UATContext.getBean("dataSource", BasicDataSource.class).getUrl(),
				"jdbc:h2:./db/uat;MODE=Oracle;DATABASE_TO_LOWER=TRUE");
	}

	/** Rows of the sheet named after the method in <test class>.xls, made objects; a method without a sheet is E0002. */
	@Test
	public void excelRows(Method method) throws Exception {
		// The workbook is named after the test class in resource directory 4, where the provider
		// looks for it. The finally block below deletes it.
		File xls = new File(UATResources.getResourceDir(4), "RuntimeServicesTest.xls");
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(xls)) {
			Sheet sheet = wb.createSheet("excelRows");
			Row header = sheet.createRow(0);
			Row first = sheet.createRow(1);
			String[] names = { "name", "count", "ok" };
			for (int i = 0; i < 3; i++) {
				header.createCell(i).setCellValue(names[i]);
			}
			first.createCell(0).setCellValue("a");
			first.createCell(1).setCellValue(3);
			first.createCell(2).setCellValue(true);
			// This row has only an empty cell in column 1. It reads back as the blank map: name
			// null, count "", ok null.
			sheet.createRow(2).createCell(1);
			wb.write(out);
		}
		try {
			List<Object> rows = new ArrayList<Object>();
			// Each item is an Object array whose first element is the row's map.
			new ExcelDataProvider(method).forEachRemaining(r -> rows.add(r[0]));
			Map<String, Object> blank = new HashMap<String, Object>();
			blank.put("name", null);
			blank.put("count", "");
			blank.put("ok", null);
			Map<String, Object> values = new HashMap<String, Object>();
			values.put("name", "a");
			values.put("count", 3.0);
			values.put("ok", true);
			assertEquals(rows, Arrays.asList(values, blank));
			// a row with unfilled cells makes an object: those fields stay as they are
			@SuppressWarnings("unchecked")
			Case made = CommonUtil.getInstance((Map<String, Object>) rows.get(1), Case.class);
			// The empty count leaves the int at 0, and the missing name leaves it null.
			assertEquals(Arrays.asList(made.name, made.count), Arrays.asList(null, 0));
			// The method login has no sheet, so the provider fails with E0002 and names the
			// workbook path.
			assertEquals(expectThrows(ResourceNotFoundRuntimeException.class,
					() -> new ExcelDataProvider(getClass().getMethod("login"))).getMessage(),
					"[E0002]Resource not found: " + xls.getPath());
		} finally {
			xls.delete();
		}
	}

	/** Recorded calls, one file each, read back; a call's parameters found by service and method. */
	@Test
	public void recordedCalls() throws Exception {
		// The extractor writes under this folder, relative to the working folder. Wiping it first
		// means only this test's two files are counted.
		File dir = new File("resources/datafile/extract");
		FileUtils.deleteDirectory(dir);
		ArrayList<Object> calls = new ArrayList<Object>();
		// Each Round wraps one recorded call: service class, method name and arguments.
		calls.add(new Round(new InvocationInfo("java.util.ArrayList", "add", new Object[] { "x" })));
		calls.add(new Round(new InvocationInfo("java.lang.String", "concat", new Object[] { "y" })));
		ObjectFileExtract extract = new ObjectFileExtract();
		extract.writeToFile(calls);
		String[] names = dir.list();
		// Sorting fixes the order: "java.lang.String_concat..." comes before
		// "java.util.ArrayList_add..." because 'l' < 'u', so index 1 is the add call.
		Arrays.sort(names);
		assertEquals(names.length, 2);
		assertTrue(names[1].startsWith("java.util.ArrayList_add."), names[1]);
		String file = new File(dir, names[1]).getPath();
		assertEquals(((Round) extract.getObject(new File(file)).get(0)).getInvocationInfo().getMethodName(), "add");
		// Parameters are found for "add" when an ArrayList object is given. A String object finds
		// none, so the result is null.
		assertEquals(extract.getFunctionParameters(new ArrayList<Object>(), "add", file), new Object[] { "x" });
		assertNull(extract.getFunctionParameters("not a list", "add", file));
	}
}
