/*
 * Reads single cells from an .xlsx workbook and returns them as trimmed strings. The first read
 * opens the workbook from filePath and keeps it in the workbook field for every later read, until
 * destroy closes it. filePath must be set before any read, and sheetName too for the two-argument
 * read. Numeric cells come back as their integer part, text cells trimmed, and every other cell
 * type as an empty string.
 */
package a.autocode.parser;

import a.autocode.database.JTableBaseConfig;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class JExcelReader {

    private String filePath;
    private String sheetName;

    private XSSFWorkbook workbook;

    private JTableBaseConfig baseConfig;

    /**
     * Reads from the sheet held in sheetName. A path not ending in "xlsx" throws here, while the
     * overload below returns "" for the same case; both check only the file-name suffix.
     */
    public String read(int row, int column) {
        if (filePath.endsWith("xlsx")) {
            return readXSSF(sheetName,row,column);
        }

        throw new RuntimeException("can not read the excel.");
    }

    public String read(String sheetName, int row, int column) {
        if (filePath.endsWith("xlsx")) {
            return readXSSF(sheetName,row,column);
        }
        return "";
    }

    /**
     * Row and column indexes are zero-based, as in POI. Once the workbook has been opened, later
     * reads keep using it even if setFilePath is called again.
     */
    private String readXSSF(String sheetName, int rowNum, int colNum) {

        try {
            if (baseConfig != null && baseConfig.debug)
                QLogUtils.log("READ:[%d,%d]", rowNum, colNum);
            if (workbook == null) {
                InputStream excelInput = QFileUtils.loadFileStream(filePath);
                workbook = new XSSFWorkbook(excelInput);
            }

            // 获取sheet
            XSSFSheet sheet = workbook.getSheet(sheetName);
            // A missing sheet is an error, but a missing row or cell below is read as an empty
            // string.
            if (sheet == null)
                throw new RuntimeException(String.format("sheet name [%s] not found.", sheetName));

            // 获取row
            XSSFRow row = sheet.getRow(rowNum);
            if (row == null) {
                return "";
            }
            // 获取cell
            XSSFCell cell = row.getCell(colNum);
            if (cell == null) {
                return "";
            }

            String cellStr = getValueAsString(cell);
            if (baseConfig != null && baseConfig.debug)
                QLogUtils.log("VALLUE[%s]", cellStr);
            return cellStr.trim();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when opening the workbook failed with an IOException.
        throw new RuntimeException("can not read the excel.");
    }

    public String getValueAsString(XSSFCell cell) {
        String value = "";
        switch (cell.getCellTypeEnum()) {
            case NUMERIC:
                double num = cell.getNumericCellValue();
                // The cast truncates toward zero, so 3.7 becomes "3" and -2.5 becomes "-2". Date
                // cells, which POI stores as numbers, come out as their day-count numbers.
                value = String.valueOf((int)num);
                break;
            case STRING:
                value = cell.getStringCellValue();
                break;
            // Formula, boolean, blank and error cells all give "".
            default:
                break;
        }
        return value.trim();
    }

    /**
     * Closes the cached workbook; call it only after the last read, because readXSSF does not
     * reopen a closed workbook.
     */
    public void destroy(){
        try {
            this.workbook.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public static void main(String[] args) {
        JExcelReader reader = new JExcelReader();
        String filepath = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\dbank1\\trunk\\dbank\\src\\a\\autocode\\database\\docs\\dbank_table_public.xlsx";
        reader.setFilePath(filepath);
        reader.setSheetName("bs_device_auth");
        String ss = reader.read("bs_device_auth",3,10);
        log(ss);
    }

    private static void log(String msg) {
        System.out.println(msg);
    }
}
