package com.galnovex.uat.dbmanagement;

import com.galnovex.uapunit.conf.UATProperties;
import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;
import com.galnovex.uat.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.dbunit.database.IDatabaseConnection;
import org.dbunit.dataset.FilteredDataSet;
import org.dbunit.dataset.IDataSet;
import org.dbunit.dataset.xml.FlatXmlDataSet;
import org.dbunit.operation.DatabaseOperation;

/**
 * Backs up a chosen set of tables to a flat XML file and restores them from it. The table list
 * starts empty; it must be filled through setTableList before export.
 */
public class DBManage {
	private String dataFile = null;
	private List<String> tableList = new ArrayList<String>();
	private static final Logger logger = LoggerFactory
			.getLogger(DBManage.class);

	DBUnitConnFactory dbUnitConnFactory = new DBUnitConnFactory();

	public DBManage() {

		// A null or empty property falls back to C:\temp\datafile.xml, a Windows-style path built
		// with the platform separator.
		dataFile = UATProperties.getUATProperty(UATProperties.BACK_DATABASE_FILE);
		if (dataFile == null || "".equals(dataFile))
			dataFile = "C:" + File.separator + "temp" + File.separator
					+ "datafile.xml";
		setDataFile(dataFile);
	}

	public DBManage(String dataFile) {
		setDataFile(dataFile);
	}

	/**
	 * Writes only the tables named in the table list. Failures are logged and thrown, so a caller
	 * never goes on with a backup that was not written.
	 */
	public void tableExport() {
		String dataSourceName = UATProperties
				.getUATProperty(UATProperties.DEFAULT_DATASOURCE);
		IDatabaseConnection connection = null;
		try {
			connection = dbUnitConnFactory
					.getDBUnitConnection(dataSourceName);
		} catch (Exception e1) {
			// A failed lookup leaves connection null; the createDataSet call below then throws,
			// and that is logged and thrown as well.
			logger.error(e1.getMessage());
		}

		File dataFile = FileUtil.getFile(getDataFile());
		List<String> tableList = getTableList();
		String[] tableNames = new String[tableList.size()];
		tableList.toArray(tableNames);
		IDataSet dbDataSet = null;
		logger.info("dataFile path:" + dataFile.getAbsolutePath());
		try {
			dbDataSet = new FilteredDataSet(tableNames,
					connection.createDataSet());
			try (FileOutputStream out = new FileOutputStream(dataFile)) {
				FlatXmlDataSet.write(dbDataSet, out);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new RuntimeException(e);
		} finally {
			close(connection);
		}
	}

	/**
	 * Replaces table contents with the file's rows: CLEAN_INSERT deletes from every table in the
	 * data set, then inserts. The deprecated FlatXmlDataSet constructor triggers the suppression.
	 */
	@SuppressWarnings("deprecation")
	public void tableRollBack() {

		IDatabaseConnection connection = getIDatabaseConnection();
		if (connection == null) {
			logger.error("connection is null !");
			return;
		}
		File dataFile = FileUtil.getFile(getDataFile());
		// The table names are built but unused; the restore covers every table present in the
		// file.
		List<String> tableList = getTableList();
		String[] tableNames = new String[tableList.size()];
		tableList.toArray(tableNames);
		try {
			// Export embeds no DTD and leaves out null values, so the columns are sensed from
			// every row.
			IDataSet dataSet = new FlatXmlDataSet(dataFile, false, true);
			DatabaseOperation.CLEAN_INSERT.execute(connection, dataSet);
		} catch (Exception e) {
			logger.error(e.getMessage());
		} finally {
			close(connection);
		}
	}

	/**
	 * Returns null when the lookup throws or no data source info exists; the cause is only logged.
	 */
	private IDatabaseConnection getIDatabaseConnection() {

		String dataSourceName = UATProperties
				.getUATProperty(UATProperties.DEFAULT_DATASOURCE);
		IDatabaseConnection connection = null;
		try {
			connection = dbUnitConnFactory
					.getDBUnitConnection(dataSourceName);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
		}
		return connection;
	}

	/**
	 * Closes the connection if there is one; a failed close is only logged.
	 */
	private void close(IDatabaseConnection connection) {
		try {
			if (connection != null)
				connection.close();
		} catch (SQLException e) {
			logger.error(e.getMessage());
		}
	}

	public String getDataFile() {
		return dataFile;
	}

	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}

	public List<String> getTableList() {
		return tableList;
	}

	public void setTableList(List<String> tableList) {
		this.tableList = tableList;
	}

}
