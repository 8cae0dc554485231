/*
 * Copies the rows of a spreadsheet into the database table of the same name. It reads column types
 * from BaseDao metadata and reads the sheet's header and rows through ExcelDataProvider. Each row
 * becomes one comma-separated SQL value list, quoted by column type, and all lists go with the
 * joined header to BaseDao.batchInsert in one call.
 */
package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uat.dao.BaseDao;
import com.galnovex.uat.util.ExcelDataProvider;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import jxl.read.biff.BiffException;

import org.apache.log4j.Logger;

public class ImportExcelData {

	private static final Logger logger = Logger.getLogger(ImportExcelData.class);
	private BaseDao baseDao = null;
	/**
	 * The column names of the sheet's header row, filled by ImportData.
	 */
	private String[] columnNames = new String[0];
	
	public ImportExcelData(String datasource){
		this.baseDao = new BaseDao(datasource);
	}
	public void ImportData(String tableName) {
		String colValue = "", colNameStr = "";
		StringBuffer colValueStr = null;
		ExcelDataProvider excelDataProvider = null;
		LinkedList<String> valuestrs = new LinkedList<String>();
		Map<String, String> colInfo = new LinkedHashMap<String, String>();
		try {
			// Column types are looked up by the sheet's header names, so each header must match a
			// table column name.
			colInfo = this.baseDao.getMetaInfo(tableName);
		} catch (SQLException e1) {
			logger.debug(e1.toString());
			e1.printStackTrace();
		}
		try {
			// The workbook is located by the table name, and a failure to open or parse it aborts
			// the import as a RuntimeException.
			excelDataProvider = new ExcelDataProvider(tableName);
		} catch (BiffException e) {
			logger.debug(e.toString());
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			logger.debug(e.toString());
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		columnNames = excelDataProvider.getColNames();
		colNameStr = String.join(",", columnNames);
		logger.debug("colNames String:" + colNameStr);
		while (excelDataProvider.hasNext()) {// 读取一行数据
			colValueStr = new StringBuffer();

			Object[] objects = excelDataProvider.next();
			for (Object obj : objects) {
				for (String colname : columnNames) {

					// Each element of a row is a map from column name to a list of cell values,
					// and only the first value in that list is used.
					Map<String, ArrayList<Object>> rowValues = (Map<String, ArrayList<Object>>) obj;
					Object cell = rowValues.get(colname).get(0);
					String colType = colInfo.get(colname).toLowerCase();
					// An empty cell becomes null; else the column type picks the quoting: names
					// containing "int" stay bare, "char" types are single-quoted, anything else is null.
					if (cell == null || "".equals(cell.toString().trim())) {
						colValue = "null";
					} else if (-1 != colType.indexOf("int")) {
						colValue = cell.toString().trim();
					} else if (-1 != colType.indexOf("char")) {
						colValue = "'" + cell.toString().trim() + "'";
					} else {
						colValue = "null";
					}
					// A comma goes before every value but the first, so an int cell 7 followed by
					// a varchar cell ab gives 7,'ab'.
					colValueStr.append(colValueStr.length() > 0 ? "," : "").append(colValue);
				}
			}
			logger.debug("colValue String:" + colValueStr);
			// push adds at the head, so the list holds rows in the reverse of their sheet order.
			valuestrs.push(colValueStr.toString());
		}
		this.baseDao.batchInsert(tableName, colNameStr, valuestrs);
	}
}
