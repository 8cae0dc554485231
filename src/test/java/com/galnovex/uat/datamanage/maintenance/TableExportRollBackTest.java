/*
 * Checks that DBManage exports a table to its backup file and rolls it back in the new runtime.
 * Each call runs inside leftOpen to show that no session is left open. After the table is changed,
 * roll-back must restore exactly the exported rows. Then the data source configuration is moved
 * away, export must throw, and the file is put back.
 */
package com.galnovex.uat.datamanage.maintenance;

import static com.galnovex.uat.datamanage.maintenance.CleanImportTest.leftOpen;
import static com.galnovex.uat.datamanage.maintenance.CleanImportTest.sql;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;
import static org.testng.Assert.expectThrows;

import java.io.File;
import java.util.List;

import org.testng.annotations.Test;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.dbmanagement.DBManage;

/** DBManage in the new runtime, as generated tests call it around a method. */
public class TableExportRollBackTest {

	@Test
	public void rollBackRestoresTheExportedTables() throws Exception {
		RunTime.setRunTimeTestClass(TableExportRollBackTest.class);
		sql("drop table if exists i8_keep", "create table i8_keep(id integer primary key, name varchar(20))",
				"insert into i8_keep values(1, null)", "insert into i8_keep values(2, 'b')");
		DBManage manage = new DBManage();
		manage.setTableList(List.of("i8_keep"));
		File file = new File(manage.getDataFile());
		// Removing any earlier backup makes the later length check prove that this export wrote
		// the file.
		file.delete();
		// neither export nor roll-back leaves a connection open
		assertEquals(leftOpen(manage::tableExport), List.of());
		assertTrue(file.getAbsolutePath().endsWith("src/test/resources/data/backup/datafile.xml") && file.length() > 0);

		// Row 1 is deleted, row 2 is changed and row 3 is added. Roll-back must undo all three,
		// including row 1's NULL name.
		sql("delete from i8_keep where id = 1", "update i8_keep set name = 'x' where id = 2",
				"insert into i8_keep values(3, 'c')");
		assertEquals(leftOpen(manage::tableRollBack), List.of());
		assertEquals(sql("select id, name from i8_keep order by id"), List.of("1,null", "2,b"));

		// an export whose connection lookup fails is not taken for a backup
		File conf = UATResources.getDatasourceConf();
		File moved = new File(conf.getPath() + ".off");
		// Asserting the rename makes sure the export really runs without its configuration.
		assertTrue(conf.renameTo(moved));
		try {
			expectThrows(RuntimeException.class, manage::tableExport);
		} finally {
			// Put back in finally, so later tests still find the configuration.
			moved.renameTo(conf);
		}
	}
}
