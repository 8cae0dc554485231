package com.galnovex.uat.util;

import com.galnovex.uat.conf.GlobalParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jxl.Cell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.apache.log4j.Logger;

public class ExcelDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(ExcelDataProvider.class);
	private Workbook book = null;
	private Sheet sheet = null;
	private int rowNum = 0;
	private int curPhysicalRowNo = 0;
	private int columnNum = 0;
	private String[] columnnName;

	/**
	 * The workbook is named after the last word of the class name and the sheet after the method
	 * name. Row 0 holds the column names.
	 */
	public ExcelDataProvider(final String classname, final String methodname) throws BiffException, IOException {
		String filePath = GlobalParam.getTestClassPath() + "resources\\datafile\\data_excelfile\\"
				+ UtilTools.getLastWord(classname) + ".xls";
		logger.info("excelPath:" + filePath);
		book = Workbook.getWorkbook(new File(filePath));
		sheet = book.getSheet(methodname);
		rowNum = sheet.getRows();
		Cell[] c = sheet.getRow(0);
		columnNum = c.length;
		columnnName = new String[c.length];
		for (int i = 0; i < c.length; i++) {
			// Line breaks are removed from header cells so the names can be used as map keys.
			columnnName[i] = c[i].getContents().toString().replace("\n", "");
		}
		// Data starts at physical row 1, just after the header.
		curPhysicalRowNo++;
	}

	/**
	 * Same layout as above, but reads the configured workbook and picks the sheet by table name.
	 */
	public ExcelDataProvider(String tableName) throws BiffException, IOException {
    	String filePath = GlobalParam.getTestClassPath()
    			+ "resources\\datafile\\data_excelfile\\"+GlobalParam.getTestDataExcelFileName()+".xls";
    	
		logger.info("excelPath:" + filePath);		
		book = Workbook.getWorkbook(new File(filePath));
		sheet = book.getSheet(tableName);		
		rowNum = sheet.getRows();
		Cell[] c = sheet.getRow(0);
		columnNum = c.length;
		columnnName = new String[c.length];
		for (int i = 0; i < c.length; i++) {
			columnnName[i] = c[i].getContents().toString().replace("\n", "");
		}
		curPhysicalRowNo++;
	}

	@Override
	public boolean hasNext() {
		// The workbook is closed as soon as the rows run out, so no further next call may read the
		// sheet.
		if (rowNum == 0 || curPhysicalRowNo >= rowNum) {
			try {
				book.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Object[] next() {
		// Each column name maps to a list of values: one value for a plain row, or one per
		// physical row when column 0 is merged vertically.
		Map<String, ArrayList<Object>> s = new HashMap<String, ArrayList<Object>>();
		int RangeRow = 1;
		boolean ThisIsRange = false;
		Range[] ranges = sheet.getMergedCells();
		// Only a merged range that covers column 0 alone and starts at the current row groups
		// rows. Example: merged rows 3 to 5 give RangeRow 3.
		for (Range space : ranges) {
			if (space.getTopLeft().getColumn() == 0 && space.getBottomRight().getColumn() == 0
					&& space.getTopLeft().getRow() == curPhysicalRowNo) {
				RangeRow = space.getBottomRight().getRow() - space.getTopLeft().getRow() + 1;
				ThisIsRange = true;
				break;
			}
		}
		for (int i = 0; i < columnNum; i++) {
			ArrayList<Object> temp = new ArrayList<Object>();
			if (ThisIsRange) {
				String rowContents = null;
				if (i != 0) {
					for (int j = 0; j < RangeRow; j++) {
						// Inside a merged group every value is lower-cased, so text keeps its case
						// only in plain rows.
						rowContents = sheet.getRow(curPhysicalRowNo + j)[i].getContents().toLowerCase();
						// The text "null" becomes a Java null; "true" and "false" in any case
						// become Boolean values.
						if (rowContents != null && !"null".equals(rowContents)) {
							if ("false".equals(rowContents.toLowerCase())) {
								temp.add(false);
							} else if ("true".equals(rowContents.toLowerCase())) {
								temp.add(true);
							} else {
								temp.add(rowContents.toString());
							}

						} else {
							temp.add(null);
						}
					}
				} else {
					// Column 0 is read once from the top row of the group, since the merged cell
					// holds a single value.
					rowContents = sheet.getRow(curPhysicalRowNo)[i].getContents().toLowerCase();
					if (rowContents != null && !"null".equals(rowContents.toLowerCase())) {
						if ("false".equals(rowContents.toLowerCase())) {
							temp.add(false);
						} else if ("true".equals(rowContents.toLowerCase())) {
							temp.add(true);
						} else {
							temp.add(rowContents.toString());
						}
					} else {
						temp.add(null);
					}
				}
			} else {
				String rowContents = sheet.getRow(curPhysicalRowNo)[i].getContents();
				if (rowContents != null && !"null".equals(rowContents)) {
					if ("false".equals(rowContents.toLowerCase())) {
						temp.add(false);
					} else if ("true".equals(rowContents.toLowerCase())) {
						temp.add(true);
					} else {
						temp.add(rowContents.toString());
					}
				} else {
					temp.add(null);
				}
			}

			s.put(columnnName[i], temp);
		}
		Object[] r = new Object[1];
		r[0] = s;
		// Skips every physical row of the group, so the next call starts at the first row after
		// it.
		curPhysicalRowNo = curPhysicalRowNo + RangeRow;
		iteratorTimes++;
		return r;
	}

	public String[] getColNames() {
		return columnnName;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove unsupported.");
	}

	public int getCurPhysicalRowNo() {
		return curPhysicalRowNo;
	}

	@Override
	public int getIteratorTimes() {
		return iteratorTimes;
	}

}
