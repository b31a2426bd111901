/*
 * Builds an XSSF workbook in memory and writes it to the file path given to the constructor.
 * prepare must run before createSheet or save2Path, because it creates the workbook they both use.
 */
package lanneno.api.rel.utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class JExcelWriter 
{
	private String excelPath;
	private XSSFWorkbook workbook;
	
	public JExcelWriter(String __excelPath)
	{
		this.excelPath = __excelPath;
	}
	
	public boolean prepare()
	{
		this.workbook = new XSSFWorkbook();
		
		return true;
	}
	
	public XSSFSheet createSheet(String sheetName)
	{
		return this.workbook.createSheet(sheetName);
	}
	
	/**
	 * Returns false if the file cannot be opened or written. The finally block closes the stream
	 * whenever it was opened, and a failure while closing is only printed, so the result stays
	 * true.
	 */
	public boolean save2Path()
	{
		FileOutputStream outStream = null;
		
		try 
		{
			outStream = new FileOutputStream(this.excelPath);
			
			this.workbook.write(outStream);
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return false;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		finally 
		{
			if(outStream != null)
			{
				try 
				{
					outStream.close();
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Writes one sample sheet with a single text cell at row 1, column 1.
	 */
	public static void main(String[] args) 
	{
		String excelPath = "E:\\1.xlsx";
		
		JExcelWriter writer = new JExcelWriter(excelPath);
		writer.prepare();
		
		XSSFSheet sheet = writer.createSheet("testSheet1");
		
		XSSFRow row = sheet.createRow(1);
		XSSFCell cell = row.createCell(1);
		cell.setCellValue("hello excel.");
		
		writer.save2Path();
	}
}
