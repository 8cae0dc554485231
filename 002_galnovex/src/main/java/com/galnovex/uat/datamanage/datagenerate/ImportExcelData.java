package com.galnovex.uat.datamanage.datagenerate;

import com.galnovex.uat.dao.BaseDao;
import com.galnovex.uat.util.ExcelDataProvider;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Loads rows for one table from an Excel sheet named after the table and batch-inserts them
 * through BaseDao.
 */
public class ImportExcelData {

	private static final Logger logger = Logger.getLogger(ImportExcelData.class);
	private BaseDao baseDao = null;
	private String[] columnnNames = new String[] {};
	
	
	public ImportExcelData(String datasource) {
		super();
		this.baseDao = new BaseDao(datasource);
	}

	public void ImportData(String tableName){
		
		String colValue = "";
		String colNameStr = "";
		StringBuffer colValueStr = null;
		Map<String, String> colInfo;
		ExcelDataProvider excelDataProvider = null;
		LinkedList<String> valuestrs = new LinkedList<String>();
		colInfo = new LinkedHashMap<String, String>();
		
		// If metadata lookup fails, colInfo stays an empty map, and any later colInfo.get(colname)
		// lookup returns null.
		try {
			colInfo = baseDao.getMetaInfo(tableName);
		} catch (SQLException e1) {
			logger.debug(e1.toString());
		}
		try{
			excelDataProvider = new ExcelDataProvider(null,tableName);
		}catch(Exception e){
			logger.debug(e.toString());
			return;
		}
		
		// columnnNames is always the empty array set at construction, so this is the array's
		// identity string, not a column list, and the inner column loop never runs.
		colNameStr = this.columnnNames.toString();
		logger.debug("colNames String:" + colNameStr);
		if(excelDataProvider.hasNext()){
			
			colValueStr = new StringBuffer();
			Object[] objects =null;
			// next() is called twice, so the first row is only checked for null and the second row
			// is the one used.
			if(excelDataProvider.next()!=null){
				objects = excelDataProvider.next();
			}
			
			for(Object obj:objects){
				for(String colname:this.columnnNames){
					Map<String,ArrayList<String>> ret = (Map<String,ArrayList<String>>)obj;
					// Column type decides quoting: types containing "int" are raw, "char" types
					// are wrapped in single quotes, anything else becomes null.
					if(colInfo.get(colname).indexOf("int")!=-1)
						colValue = ret.get(colname).get(0).trim();
					else if (colInfo.get(colname).indexOf("char")!=-1) 
						colValue = "'"+ret.get(colname).get(0).trim()+"'";
					else 
						colValue = "null";
				}
			}
			
			logger.debug("colValue String:" + colValue);
			colValueStr.append(colValue);

		    valuestrs.push(colValueStr.toString());
		
		}
	
		baseDao.batchInsert(tableName, colNameStr, valuestrs);
	}
}
