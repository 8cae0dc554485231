/*
 * Iterates over the rows of one sheet of an .xls workbook using jxl, yielding each record as a
 * one-element Object[] that holds a map from header name to cell texts. The constructor opens the
 * workbook from the current directory, the configured Excel path and the class name with dots
 * turned into folders. It reads the sheet named after the method and takes row 0 as the headers.
 * next reads from curPhysicalRowNo and advances it, and hasNext closes the workbook once the rows
 * run out. A cell merged vertically in column 0 groups several physical rows into one record.
 */
package com.galnovex.uat.testcode.func;

import com.galnovex.uat.plugin.Activator;
import com.galnovex.uat.testcode.conf.GlobalParam;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jxl.Cell;
import jxl.Range;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ExcelDataProvider implements Iterator<Object[]> {
    private Workbook book = null;
    // 当前sheet表
    private Sheet sheet = null;
    // 行数
    private int rowNum = 0;
    // 第一行为字段名，从第二行才开始操作数据
    private int curPhysicalRowNo = 0;
    // 总列数
    private int columnNum = 0;
    // 每列的字段名
    private String[] columnnName;
    private ILog log = Activator.getDefault().getLog();

    public ExcelDataProvider(String classname, String methodname)
            throws BiffException, IOException {
        File directory = new File(".");
        // For class a.b.C the file is <cwd>/<excel path>a/b/C.xls; the configured path is
        // concatenated directly, so it has to end with a separator.
        book = Workbook.getWorkbook(new File(directory.getCanonicalPath() + "/" + GlobalParam.getExcelFilePath() + classname.replaceAll("\\.", "/") + ".xls"));
        System.out.println(directory.getCanonicalPath()
                + "\\resources\\" + classname.replaceAll("\\.", "/") + ".xls");

        sheet = book.getSheet(methodname);
        rowNum = sheet.getRows();
        // Row 0 is the header and must exist. Its length fixes columnNum, and line breaks are
        // stripped so each header can serve as a map key.
        Cell[] headerRow = sheet.getRow(0);
        columnNum = headerRow.length;
        columnnName = new String[headerRow.length];
        for (int i = 0; i < headerRow.length; i++) {
            columnnName[i] = headerRow[i].getContents().toString().replace("\n", "");
        }
        // Starting at physical row 1 keeps the header from being returned as data.
        curPhysicalRowNo++;
    }

    /**
     * 是否还有下一行
     */
    @Override
    public boolean hasNext() {
        // Iteration ends on a sheet with no rows or a cursor past the last row, and the workbook
        // is closed at that point. Only that false result releases the workbook, and next must not
        // be called after it.
        if (rowNum != 0 && curPhysicalRowNo < rowNum) {
        } else {
            try {
                book.close();
            } catch (Exception e) {
                log.log(new Status(IStatus.ERROR, "com.galnovex.uat.plugin", IStatus.ERROR, e.getMessage(), null));
            }
            return false;
        }
        return true;
    }

    @Override
    public Object[] next() {
        Map<String, ArrayList<String>> rowMap = new HashMap<String, ArrayList<String>>();
        // Number of physical rows this record spans; it stays 1 unless column 0 of the current row
        // starts a merged block.
        int RangeRow = 1;//默认值为1
        boolean ThisIsRange = false;//是否需要reange
        Range[] ranges = sheet.getMergedCells();
        for (Range space : ranges
        ) {
             // Only a merge lying wholly in column 0 and starting exactly at the current row
             // counts. For a merge over rows 3 to 5 with curPhysicalRowNo at 3, RangeRow becomes 5
             // - 3 + 1 = 3.
             if (space.getTopLeft().getColumn() == 0 && space.getBottomRight().getColumn() == 0 && space.getTopLeft().getRow() == curPhysicalRowNo) {
                RangeRow = space.getBottomRight().getRow() - space.getTopLeft().getRow() + 1;
                ThisIsRange = true;
                break;
             }
        }
        for (int i = 0; i < columnNum; i++) {
            ArrayList<String> temp = new ArrayList<String>();
            if (ThisIsRange){
                // In a merged record, column 0 gives its single top-left value, while every other
                // column collects one value per spanned row, e.g. three entries for rows 3, 4 and
                // 5.
                if (i != 0 ) {
                    int j = 0;
                    while (j<RangeRow) {
                        temp.add(sheet.getCell(i, curPhysicalRowNo + j).getContents()
                                .toString());
                        j++;
                    }
                } else {
                    temp.add(sheet.getCell(i, curPhysicalRowNo).getContents()
                                .toString());
                }
            }else{
                temp.add(sheet.getCell(i, curPhysicalRowNo).getContents()
                        .toString());
            }
            // Duplicate header names map to one key, so a later column overwrites an earlier one.
            rowMap.put(columnnName[i], temp);
        }
        Object[] result = new Object[1];
        result[0] = rowMap;

        // Advancing by the whole span keeps the rows of a merged record from being returned again.
        curPhysicalRowNo += RangeRow;
        return result;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove unsupported.");
    }

}
