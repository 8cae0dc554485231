/*
 * Feeds TestNG test methods with rows from one sheet of an .xls workbook read through JExcelApi,
 * one row map per call. A constructor opens the workbook, picks the sheet, reads row 0 as column
 * names and moves the cursor to row 1. hasNext tells whether rows remain and closes the workbook
 * once they run out; next builds a map from each column name to a list of cell values for the
 * current record, then moves the cursor past it. A record covers several physical rows when its
 * first-column cell is merged downward.
 */
package com.galnovex.uat.util;

import com.galnovex.uapunit.conf.UATResources;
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

public class  ExcelDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(ExcelDataProvider.class);

	private Workbook book = null;

	private Sheet sheet = null;

	private int rowNum = 0;

	/**
	 * Zero-based index of the next sheet row to read; it is 1 after the header is read and grows
	 * by the height of each record.
	 */
	private int curPhysicalRowNo = 0;
	private int columnNum = 0;
	private String[] columnNames;


	/**
	 * 构造方法
	 * 
	 * 初始化excel数据源
	 * 
	 * @param classname 类名
	 * @param methodname 测试sheet名
	 * The legacy runtime names the workbook after the last word of the class name; the sheet is
	 * named after the method name. Row 0 holds the column names.
	 * @throws BiffException
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	public ExcelDataProvider(String classname, String methodname) throws BiffException, IOException {

		// 获得数据源路径
		File filePath = GlobalParam.isLegacyRuntime() ? new File(GlobalParam.getTestClassPath()
				+ "resources/datafile/data_excelfile/" + UtilTools.getLastWord(classname) + ".xls")
				: UATResources.getDataProviderExcelFile();

		logger.info("excelPath:" + filePath);

		// 打开被测Excel文件
		book = Workbook.getWorkbook(filePath);
		// 获得测试sheet
		sheet = book.getSheet(methodname);
		rowNum = sheet.getRows();

		// 获得列名
		Cell[] c = sheet.getRow(0);
		columnNum = c.length;
		columnNames = new String[c.length];
		for (int i = 0; i < c.length; i++) {
			// Line breaks are removed so that a header wrapped inside its cell still gives a
			// one-line key.
			columnNames[i] = c[i].getContents().toString().replace("\n", "");
		}
		curPhysicalRowNo++;
	}

	/**
	 * Reads the sheet named tableName from a workbook named by the global test-data file setting,
	 * in the same folder as the legacy path.
	 */
	public ExcelDataProvider(String tableName) throws BiffException, IOException {
    	String filePath = GlobalParam.getTestClassPath()
    			+ "resources/datafile/data_excelfile/"+GlobalParam.getTestDataExcelFileName()+".xls";
    	
		logger.info("excelPath:" + filePath);		
		book = Workbook.getWorkbook(new File(filePath));
		sheet = book.getSheet(tableName);		
		rowNum = sheet.getRows();
		Cell[] c = sheet.getRow(0);
		columnNum = c.length;
		columnNames = new String[c.length];
		for (int i = 0; i < c.length; i++) {
			columnNames[i] = c[i].getContents().toString().replace("\n", "");
		}
		curPhysicalRowNo++;
	}

	/**
	 * TestNG框架每次调用ExcelDataProvider实例的 hasNext 方法来判断数据Provider是否还有数据
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasNext() {
		
		// The workbook is closed here, so next must not be called after hasNext has returned
		// false.
		if (rowNum == 0 || curPhysicalRowNo >= rowNum) {
			// 关闭book
			try {
				book.close();
			} catch (Exception e) {
				logger.error(e);
			}

			return false;
		}
		return true;
	}

	/**
	 * TestNG框架每次调用ExcelDataProvider实例的 next 方法
	 * 来从数据Provider获取要用于此次测试的数据，数据格式要求为一个Object[]，Object[]长度为被测方法的参数个数，
	 * 如果被测方法有一个Map参数
	 * ，则可以简单返回一个一个长度的Object[]数组，数组元素为一个Map对象
	 * 
	 * @return Object[]
	 */
	@Override
	public Object[] next() {
		Map<String, ArrayList<Object>> rowMap = new HashMap<String, ArrayList<Object>>();
		Object[] result = new Object[1];
		ArrayList<Object> temp;
		int RangeRow = 1;
		boolean ThisIsRange = false;
		String rowContents = null;

		// Looks for a merged block lying only in column 0 whose top row is the cursor row; column
		// 0 merged over rows 3 to 5 gives RangeRow 3.
		for (Range space : sheet.getMergedCells()) {
			// Merged cell in the first column starting at the current row
			if (space.getTopLeft().getColumn() == 0 && space.getBottomRight().getColumn() == 0
					&& space.getTopLeft().getRow() == (curPhysicalRowNo)) {
				RangeRow = space.getBottomRight().getRow() - space.getTopLeft().getRow() + 1;
				ThisIsRange = true;
				break;
			}
		}

		for (int i = 0; i < columnNum; i++) {
			temp = new ArrayList<Object>();

			if (ThisIsRange) {
				if (i != 0) {
					// Every other column collects one value per spanned row, so with RangeRow 3
					// starting at row 3 it gets the cells of rows 3, 4 and 5.
					for (int j = 0; j < RangeRow; j++) {
						// Inside a merged record the text is lower-cased before storing, so "ABC"
						// is stored as "abc".
						rowContents = sheet.getCell(i, curPhysicalRowNo + j).getContents().toLowerCase();

						if (rowContents == null || ("null").equals(rowContents)) {
							temp.add(null);
						} else {
							temp.add(cellValue(rowContents));
						}

					}
				} else {
					// Column 0 is read only at the top row, where a merged block keeps its text,
					// giving a one-element list.
					rowContents = sheet.getCell(i, curPhysicalRowNo).getContents().toLowerCase();
					if (rowContents == null || ("null").equals(rowContents.toLowerCase())) {
						temp.add(null);
					} else {
						temp.add(cellValue(rowContents));
					}
				}
			} else {

				// A single-row record gives each column a one-element list and keeps the text's
				// case; only the exact text "null" becomes null.
				rowContents = sheet.getCell(i, curPhysicalRowNo).getContents();

				if (rowContents == null || ("null").equals(rowContents)) {
					temp.add(null);
				} else {
					temp.add(cellValue(rowContents));
				}

			}

			rowMap.put(columnNames[i], temp);
		}
		result[0] = rowMap;
		// Steps past every row of the record just read, so the next call starts at the following
		// record.
		curPhysicalRowNo = curPhysicalRowNo + RangeRow;
		iteratorTimes++;
		return result;
	}

	/**
	 * Legacy runtime: "true" and "false" in any case become Boolean values.
	 */
	private static Object cellValue(String rowContents) {
		// The match ignores case, so "TRUE" becomes Boolean.TRUE under the legacy runtime;
		// otherwise the text is returned unchanged.
		String lower = rowContents.toLowerCase();
		return GlobalParam.isLegacyRuntime() && ("true".equals(lower) || "false".equals(lower))
				? Boolean.valueOf(lower) : rowContents;
	}

	/**
	 * 获得当前ExcelDataProvider的列名数组
	 * 
	 * @return String[]
	 */
	public String[] getColNames() {
		return columnNames;
	}

	/**
	 * TestNG框架每次调用ExcelDataProvider实例的remove方法
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException("remove unsupported.");
	}

	/**
	 * 获得当前ExcelDataProvider的当前行数
	 * 
	 * @return int
	 */
	public int getCurPhysicalRowNo() {
		return curPhysicalRowNo;
	}

	@Override
	public int getIteratorTimes() {
		return iteratorTimes;
	}

}
