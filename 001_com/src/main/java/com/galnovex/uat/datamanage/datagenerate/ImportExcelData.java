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

/**
 * Loads rows for one table from an Excel sheet named after the table and batch-inserts them
 * through BaseDao.
 */
public class ImportExcelData {

	private static final Logger logger = Logger.getLogger(ImportExcelData.class);
	private BaseDao baseDao = null;
	/**
	 * Stays empty, because nothing here fills it, so the column loops and the column string have
	 * nothing to work with.
	 */
	private String[] columnnNames = new String[0];
	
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
			// If the metadata read fails, colInfo stays an empty map and the column lookups below
			// find nothing.
			colInfo = this.baseDao.getMetaInfo(tableName);
		} catch (SQLException e1) {
			logger.debug(e1.toString());
			e1.printStackTrace();
		}
		try {
			excelDataProvider = new ExcelDataProvider(tableName);
		} catch (BiffException e) {
			logger.debug(e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			logger.debug(e.toString());
			e.printStackTrace();
		}

		// This is the array's identity string, not a list of column names.
		colNameStr = columnnNames.toString();
		logger.debug("colNames String:" + colNameStr);
		// Only the first spreadsheet row is read, and each column pass overwrites colValue, so
		// only the last value survives.
		if (excelDataProvider.hasNext()) {// 读取一行数据
			colValueStr = new StringBuffer();

			Object[] objects = (Object[]) excelDataProvider.next();
			for (Object obj : objects) {
				for (String colname : columnnNames) {

					Map<String, ArrayList<String>> ret = (Map<String, ArrayList<String>>) obj;
					// The column type picks the quoting: names containing "int" stay bare, "char"
					// types are single-quoted, anything else becomes null.
					if (-1 != colInfo.get(colname).indexOf("int")) {
						colValue = ret.get(colname).get(0).trim();
					} else if (-1 != colInfo.get(colname).indexOf("char")) {
						colValue = "'" + ret.get(colname).get(0).trim() + "'";
					} else {
						colValue = "null";
					}

				}
			}
			logger.debug("colValue String:" + colValue);
			colValueStr.append(colValue);
			valuestrs.push(colValueStr.toString());
		}
		this.baseDao.batchInsert(tableName, colNameStr, valuestrs);
	}
}
