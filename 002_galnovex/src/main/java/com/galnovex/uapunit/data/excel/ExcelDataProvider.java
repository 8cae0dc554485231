/*
 * Supplies test arguments from Excel. For a test method it opens the workbook named after the
 * running test class and reads the sheet named after the method. Each data row comes out as a
 * one-element Object[] holding a map from header text to cell value. All rows are read in the
 * constructor, and the Iterator methods only delegate to the iterator of that list.
 */
package com.galnovex.uapunit.data.excel;

import com.galnovex.uapunit.conf.UATResources;
import com.galnovex.uapunit.exception.ResourceNotFoundRuntimeException;
import com.galnovex.uapunit.slf4j.Logger;
import com.galnovex.uapunit.slf4j.LoggerFactory;
import com.galnovex.uapunit.util.InputStreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 获取Excel中的数据
 * */
public class ExcelDataProvider implements Iterator<Object[]> {

	/** UATLog */
	Logger logger = LoggerFactory.getLogger(ExcelDataProvider.class);

	/** 所有数据记录 */
	private Iterator<Object[]> dataLst;

	public ExcelDataProvider(Method method) {

		List<Object[]> mapList = new ArrayList<Object[]>();
		File excelFile = UATResources.getDataProviderExcelFile();

		// Any failure here, such as no sheet matching the method name, is logged with code E0002
		// and rethrown as ResourceNotFoundRuntimeException carrying the file path; a missing file
		// has already thrown from getDataProviderExcelFile.
		try {
			FileInputStream input = new FileInputStream(excelFile);
			// WorkbookFactory detects the workbook format from the stream contents.
			Workbook workbook = WorkbookFactory.create(input);
			String methodName = method.getName();
			mapList = read(workbook, methodName);
			dataLst = mapList.iterator();
			InputStreamUtil.close(input);
		} catch (Exception e) {
			logger.log("E0002", new Object[] { excelFile.getPath() }, e);
			throw new ResourceNotFoundRuntimeException(excelFile.getPath());
		}

	}

	@Override
	public boolean hasNext() {
		return dataLst.hasNext();

	}

	@Override
	public Object[] next() {

		return dataLst.next();

	}

	@Override
	public void remove() {
		dataLst.remove();
	}

	private List<Object[]> read(Workbook wb, String sheetName) {

		List<Object[]> mapList = new ArrayList<Object[]>();

		Sheet sheet = wb.getSheet(sheetName);// 读取sheet
		Row headerRow = sheet.getRow(0);
		int totalCells = headerRow.getPhysicalNumberOfCells();// 获取总列数
		// getLastRowNum is the zero-based index of the last row, so with a header and three data
		// rows it is 3 and the loop covers rows 1 to 3. The column count comes from the non-empty
		// header cells.
		int totalRows = sheet.getLastRowNum();// 获取总行数

		for (int rowIndex = 1; rowIndex <= totalRows; rowIndex++) {

			// The one-element array passes the whole row as a single Map argument.
			Object[] mapObject = new Object[1];
			Map<String, Object> map = new HashMap<String, Object>();
			Row valueRow = sheet.getRow(rowIndex);
			// Rows never written in the sheet come back null and add no entry.
			if (valueRow != null) {
				for (short columnIndex = 0; columnIndex < totalCells; columnIndex++) {// 循环列
					Cell headerCell = headerRow.getCell(columnIndex);
					Cell cellValue = valueRow.getCell(columnIndex);

					// Missing cells map to null, while cells typed blank map to the empty string.
					if (cellValue == null) {
						Object objectValue = null;
						map.put(headerCell.getStringCellValue(), objectValue);
						continue;

					}

					switch (cellValue.getCellType())// 判断单元格的类型
					{
					// Formula cells add no key for their header.
					case HSSFCell.CELL_TYPE_FORMULA:// 公式，不取值
						break;

					case HSSFCell.CELL_TYPE_NUMERIC: // 数字
						// Date-formatted numbers become Date and other numbers become Double, so 3
						// arrives as 3.0.
						if (HSSFDateUtil.isCellDateFormatted(cellValue)) {
							Date dateValue = cellValue.getDateCellValue();

							map.put(headerCell.getStringCellValue(), dateValue);
						} else {
							double numValue = cellValue.getNumericCellValue();

							map.put(headerCell.getStringCellValue(), numValue);
						}
						break;
					case HSSFCell.CELL_TYPE_STRING: // 字符串
						String stringValue = cellValue.getStringCellValue();

						map.put(headerCell.getStringCellValue(), stringValue);
						break;

					case HSSFCell.CELL_TYPE_BOOLEAN: // Boolean
						boolean boolValue = cellValue.getBooleanCellValue();

						map.put(headerCell.getStringCellValue(), boolValue);
						break;

					case HSSFCell.CELL_TYPE_BLANK: // 空值
						String stringValueBlank = "";
						map.put(headerCell.getStringCellValue(), stringValueBlank);
						break;
					}

				}
				mapObject[0] = map;
				mapList.add(mapObject);
			}
		}
		return mapList;
	}

}
