/*
 * Tests DataGenerate against a file-based H2 database. Before the tests run, md_class maps
 * SampleBill to table uat_sample_bill, and that table holds two rows. The tests cover the TABLE,
 * SPRING and FILE construct types, column-to-field conversion and modifyData. Legacy mode is
 * switched on per test by setting GlobalParam's test class path, and an after-method hook clears
 * it so it does not leak into the next test. RunTime is set by each test that needs the new
 * runtime.
 */
package com.galnovex.uat.datamanage;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.GlobalParam;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.datamanage.datagenerate.DataConstructFactory.DataConstructType;
import com.galnovex.uat.datamanage.datagenerate.DataGenerate;
import com.galnovex.uat.datamanage.datagenerate.TestDataApplicationContext;
import com.galnovex.uat.util.DBUtils;
import com.galnovex.uat.util.UtilTools;

import nc.vo.pub.lang.UFDate;
import nc.vo.pub.lang.UFDouble;

/**
 * Test data built through DataGenerate as both bases call it: the legacy base passes
 * {file, bean} and {dataSource, where} with GlobalParam's test class path set, the new ones
 * {bean} and {dataSource or null, where} with RunTime set.
 */
public class DataGenerateTest {
	/**
	 * One DataGenerate instance is shared by every test.
	 */
	private final DataGenerate dataGen = new DataGenerate();

	@BeforeClass
	public void createTable() throws Exception {
		// the database of test_data_source.xml, relative to the run folder
		try (Connection c = DriverManager.getConnection("jdbc:h2:./db/uat;MODE=Oracle;DATABASE_TO_LOWER=TRUE", "uat", "uat");
				Statement st = c.createStatement()) {
			// The database file persists between runs, so the table is created only if missing.
			st.execute("create table if not exists md_class (fullclassname varchar2(200), defaulttablename varchar2(50))");
			// Deleting before inserting keeps exactly one md_class row for SampleBill, however
			// many times the setup has run.
			try (PreparedStatement ps = c.prepareStatement("delete from md_class where fullclassname = ?")) {
				ps.setString(1, SampleBill.class.getName());
				ps.execute();
			}
			try (PreparedStatement ps = c.prepareStatement("insert into md_class (fullclassname, defaulttablename) values (?, 'uat_sample_bill')")) {
				ps.setString(1, SampleBill.class.getName());
				ps.execute();
			}
			// Recreated each time so that exactly these two rows exist: amounts 12.5 and 3.
			st.execute("drop table if exists uat_sample_bill");
			st.execute("create table uat_sample_bill (amount number(10,2), name varchar2(50), billdate date)");
			st.execute("insert into uat_sample_bill values (12.5, 'first', date '2024-01-15')");
			st.execute("insert into uat_sample_bill values (3, 'second', date '2024-02-01')");
		}
	}

	@AfterMethod(alwaysRun = true)
	public void resetRuntime() {
		// Only the legacy switch is reset here. RunTime keeps whatever class was set last.
		GlobalParam.setTestClassPath("");
	}

	private void legacy() throws Exception {
		// Sets the test class path to the folder or jar that holds this class, followed by "/".
		GlobalParam.setTestClassPath(new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + "/");
	}

	private List<?> rows(Object... condition) {
		// TABLE returns an Object, cast here to a List of the mapped rows.
		return (List<?>) dataGen.get(DataConstructType.TABLE, SampleBill.class, condition);
	}

	private static void assertBill(Object o, String amount, String name, String date) {
		SampleBill bill = (SampleBill) o;
		assertEquals(bill.getAmount(), new UFDouble(amount));
		assertEquals(bill.getName(), name);
		// The date is compared against UFDate.fromPersisted of the same ISO text that was
		// inserted.
		assertEquals(bill.getBilldate(), UFDate.fromPersisted(date));
	}

	@Test
	public void tableRowsBecomeObjects() throws Exception {
		legacy();
		// Legacy form {dataSource, where}. The descending order puts 12.5 before 3.
		List<?> bills = rows("uat", "amount > 1 order by amount desc");
		assertEquals(bills.size(), 2);
		assertBill(bills.get(0), "12.5", "first", "2024-01-15");
		assertBill(bills.get(1), "3", "second", "2024-02-01");

		// new runtime: no data source given, default_datasource is used
		GlobalParam.setTestClassPath("");
		RunTime.setRunTimeTestClass(getClass());
		bills = rows(null, "name = 'second'");
		assertEquals(bills.size(), 1);
		assertBill(bills.get(0), "3", "second", "2024-02-01");
	}

	@Test
	public void tableWithoutMatchOrMetadataGivesEmptyList() throws Exception {
		legacy();
		// A condition that matches nothing gives an empty list, not null.
		assertEquals(rows("uat", "name = 'none'"), Collections.emptyList());
		// a class that md_class does not know
		assertEquals(dataGen.get(DataConstructType.TABLE, Date.class, new Object[] { "uat", null }), Collections.emptyList());
	}

	@Test
	public void tableConditionOfOtherShapes() throws Exception {
		RunTime.setRunTimeTestClass(getClass());
		// the data source alone: every row
		assertEquals(rows("uat").size(), 2);
		// A condition with three elements gives null rather than a list.
		assertNull(rows("uat", "1=1", "extra"));
	}

	@Test
	public void columnValuesTakeTheFieldTypes() {
		// values as JDBC returns them for NUMBER and INTEGER columns
		Map<String, Object> row = new HashMap<String, Object>();
		// BigDecimal 7 into a String field gives "7", and Integer 5 into a BigDecimal field gives
		// 5. BigDecimal.equals compares scale too, so "2.50" must keep its two decimals.
		row.put("code", new BigDecimal("7"));
		row.put("price", Integer.valueOf(5));
		row.put("total", new BigDecimal("2.50"));
		Priced p = (Priced) DBUtils.tablesToObject(Priced.class, Arrays.asList(row)).get(0);
		assertEquals(p.code, "7");
		assertEquals(p.price, new BigDecimal("5"));
		assertEquals(p.total, new BigDecimal("2.50"));
		// a type name built at run time
		assertEquals(UtilTools.toGalnovexJavaType("java.lang." + Integer.class.getSimpleName(), "5"), 5);
	}

	public static class Priced {
		String code;
		BigDecimal price;
		BigDecimal total;
	}

	@Test
	public void springBeanByBothArgumentForms() throws Exception {
		// the constructors' context built afresh, as the new runtime builds it
		Field ctx = TestDataApplicationContext.class.getDeclaredField("ctx");
		// Clearing the static context makes the next SPRING call build it again.
		ctx.setAccessible(true);
		ctx.set(null, null);
		RunTime.setRunTimeTestClass(getClass());
		// The new runtime passes only the bean name, while the legacy call passes the file and the
		// bean. Both must return Date(0).
		assertEquals(dataGen.get(DataConstructType.SPRING, null, new Object[] { "date" }), new Date(0));
		legacy();
		assertEquals(dataGen.get(DataConstructType.SPRING, null, new Object[] { "spring.xml", "date" }), new Date(0));
	}

	@Test
	public void storedObjectIsReadBack() throws Exception {
		RunTime.setRunTimeTestClass(getClass());
		// the folders of bean objectFileConstruct, relative to the run folder
		File config = new File("src/test/resources/data/config/bills.properties");
		File object = new File("src/test/resources/data/object/bill.obj");
		config.getParentFile().mkdirs();
		object.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(config)) {
			w.write(SampleBill.class.getName() + "=bill.obj\n");
		}
		SampleBill bill = new SampleBill();
		bill.setName("stored");
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(object))) {
			out.writeObject(bill);
		}
		SampleBill read = (SampleBill) dataGen.get(DataConstructType.FILE, SampleBill.class, new Object[] { "bills.properties" });
		assertEquals(read.getName(), "stored");
	}

	@Test
	public void modifyDataSetsProperties() {
		SampleBill bill = new SampleBill();
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("name", "changed");
		attrs.put("amount", new UFDouble("9"));
		// Each map key names a property of the bill, which is set to the paired value.
		dataGen.modifyData(bill, attrs);
		assertEquals(bill.getName(), "changed");
		assertEquals(bill.getAmount(), new UFDouble("9"));
	}
}
