/*
 * Exercises the backup manager from the factory in three ways: a Spring configuration folder is
 * backed up into the backup folder and restored from it, a table is copied within the database
 * bound in the server, and a database export is handed to STAF as a command string. setUp builds
 * the manager once, so all three tests use the same instance with the same folder settings. Each
 * test drives it through backup or restore with a backup type and an argument array, and checks
 * the Integer result, 0 for success and -1 for refusal. The table test reaches the H2 database
 * through CleanImportTest.sql, whose result rows compare as comma-joined strings.
 */
package com.galnovex.uat.datamanage.maintenance;

import static com.galnovex.uat.datamanage.maintenance.CleanImportTest.sql;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import nc.bs.framework.server.BusinessAppServer;
import nc.bs.mw.ejbsql.IerpXADataSource;

import org.apache.commons.io.FileUtils;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import com.galnovex.uat.conf.RunTime;
import com.galnovex.uat.context.bean.DataSourceBaseInfoBean;
import com.galnovex.uat.dao.ConnFactory;
import com.galnovex.uat.datamanage.backup.BackupManager;
import com.galnovex.uat.datamanage.backup.BackupManager.TestDataBackupType;
import com.galnovex.uat.datamanage.backup.BackupManagerFactory;
import com.ibm.staf.STAFHandle;

/** BackupManager as the bean dataBackupManager of the shipped uat_spring_conf.xml gives it. */
public class BackupManagerTest {
	private BackupManager manager;

	@BeforeClass
	public void setUp() {
		RunTime.setRunTimeTestClass(BackupManagerTest.class);
		// The runtime test class is set before the factory call, and the manager it returns is
		// kept for every test of the class.
		manager = BackupManagerFactory.getInstance();
	}

	@Test
	public void backupAndRestoreCopyTheFolder() throws Exception {
		File spring = new File(manager.getSpringconfigDir());
		File backups = new File(manager.getBackupfilesDir());
		File bean = new File(spring, "spring.xml");
		// With the backup folder removed, the generic backup call returns -1 and does not create
		// that folder, as the next assertion checks.
		FileUtils.deleteDirectory(backups);
		FileUtils.write(bean, "v1", StandardCharsets.UTF_8);
		// both folders must exist
		assertEquals(manager.backup(TestDataBackupType.SPRING, null), Integer.valueOf(-1));
		assertFalse(backups.exists());

		backups.mkdirs();
		// Once the folder exists, a direct backupSpringConfigs call returns 0 and leaves exactly
		// one entry, a folder whose spring.xml holds v1.
		assertEquals(manager.backupSpringConfigs(), Integer.valueOf(0));
		File[] copies = backups.listFiles();
		assertEquals(copies.length, 1);
		assertEquals(FileUtils.readFileToString(new File(copies[0], "spring.xml"), StandardCharsets.UTF_8), "v1");

		// The live file is changed to v2, and restoring from the copy's path must bring back v1.
		// This shows that restore replaces the live folder's contents from the chosen backup.
		FileUtils.write(bean, "v2", StandardCharsets.UTF_8);
		assertEquals(manager.restore(TestDataBackupType.SPRING, new String[] { copies[0].getPath() }), Integer.valueOf(0));
		assertEquals(FileUtils.readFileToString(bean, StandardCharsets.UTF_8), "v1");
		// a backup that is not there leaves the live folder as it is
		assertEquals(manager.restore(TestDataBackupType.SPRING, new String[] { new File(backups, "none").getPath() }), Integer.valueOf(-1));
		assertEquals(FileUtils.readFileToString(bean, StandardCharsets.UTF_8), "v1");
	}

	@Test
	public void tableBackupCopiesTheTable() throws Exception {
		// the data source bound in the server, as the server binds those of its prop XML
		DataSourceBaseInfoBean info = new ConnFactory().getDataSourceInfoBean("uat");
		IerpXADataSource ds = new IerpXADataSource();
		ds.setDataSourceName("uat");
		ds.setDbUrl(info.getDataBaseUrl());
		ds.setUser(info.getUserName());
		ds.setPassword(info.getPassWord());
		BusinessAppServer.getInstance().newBuilder().name("uat").to(ds).asPublic(true).asRemote(false).bindin();
		// The source table is rebuilt with one row. Copies left by earlier runs, found by the
		// i8_bak_ prefix, are dropped so that exactly one copy can be counted after the backup;
		// the names are quoted so each is used exactly as listed.
		sql("drop table if exists i8_bak", "create table i8_bak(id integer, name varchar(20))",
				"insert into i8_bak values(1, 'a')");
		for (String old : sql("select table_name from information_schema.tables where table_name like 'i8_bak_%'")) {
			sql("drop table \"" + old + "\"");
		}

		// The arguments are the data-source name bound above and the table name. Success is 0, and
		// it leaves one new table with the i8_bak_ prefix that holds the same row.
		assertEquals(manager.backup(TestDataBackupType.TABLE_TB, new String[] { "uat", "i8_bak" }), Integer.valueOf(0));
		List<String> copies = sql("select table_name from information_schema.tables where table_name like 'i8_bak_%'");
		assertEquals(copies.size(), 1);
		assertEquals(sql("select id, name from \"" + copies.get(0) + "\""), List.of("1,a"));
	}

	@Test
	public void databaseBackupHandsTheExportToStaf() {
		// REQUESTS is cleared so the check sees only this call. The expected request shows the
		// five arguments, host, user, password, service name and dump file, placed into an exp
		// command started as a process on that host.
		STAFHandle.REQUESTS.clear();
		String[] args = { "127.0.0.1", "uat", "pw", "orcl", "/tmp/orcl.dmp" };
		assertEquals(manager.backup(TestDataBackupType.TABLE_DB, args), Integer.valueOf(0));
		assertEquals(STAFHandle.REQUESTS, List.of("127.0.0.1 process start command exp uat/pw@orcl file=/tmp/orcl.dmp"));
	}
}
