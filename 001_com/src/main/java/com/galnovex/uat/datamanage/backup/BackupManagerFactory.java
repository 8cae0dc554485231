/*
 * Supplies the BackupManager configured as bean "dataBackupManager" in TestDataApplicationContext;
 * the private constructor keeps the class static-only.
 */
package com.galnovex.uat.datamanage.backup;

import com.galnovex.uat.datamanage.datagenerate.TestDataApplicationContext;

public class BackupManagerFactory {
	/**
	 * 获取{@link BackupManager}
	 * 
	 * @return
	 */
	public static BackupManager getInstance() {
		return (BackupManager) TestDataApplicationContext.getInstance()
				.getBean("dataBackupManager");
	}

	/**
	 * 防止该类被实例化
	 */
	private BackupManagerFactory() {

	}
}
