/*
 * Builds an in-memory Excel workbook that describes API ports. Each addPort call parses one port
 * definition, writes a new sheet holding its header values, request fields and response fields,
 * and queues a summary entry in portList. printPortDir then writes one directory row per queued
 * entry on the first sheet, each linking to its port sheet, and returnAsStream serializes the
 * workbook. The calls are therefore meant to run as addPort calls, then printPortDir, then
 * returnAsStream.
 */
package lanneno.api.rel.utils;

import a.autocode.JAppPortInfo;
import a.autocode.JBaseFieldInfo;
import a.autocode.app.maker.AppConfigInfo;
import a.autocode.utils.QLogUtils;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lanneno.api.rel.JAPIParser;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class JAPIExcelAssembler 
{
	/**
	 * init creates this sheet before any port sheet, so it is always the workbook's first sheet.
	 */
	private static String LIST_SHEET = "接口目录";
	private XSSFWorkbook workbook;
	private List<JAppPortInfo> portList;
	
	public JAPIExcelAssembler()
	{
		init();
	}
	
	private void init()
	{
		workbook = new XSSFWorkbook();
		workbook.createSheet(LIST_SHEET);
		
		portList = new ArrayList<JAppPortInfo>();
	}
	
	/**
	 * If parsing throws IOException, the method returns false before any sheet or summary entry is
	 * added.
	 */
	public boolean addPort(String moduleName, String portName)
	{
		String portPath = JAPIUtils.getPortDetailPath(moduleName, portName);
		QLogUtils.log(portPath);
		JAPIParser apiParse = new JAPIParser(portPath);
		
		try 
		{
			apiParse.doParse();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		
		AppConfigInfo config = (AppConfigInfo)apiParse.config;
		
		XSSFSheet portSheet = this.initSheet(config.getBeanDesc());
		
		this.printPortHead(portSheet, config);
		
		// Request fields start at row 7, below rows 0 to 6, which initSheet and printPortHead
		// fill. With 3 plain request fields at rows 7 to 9, printFields returns 10 and row 10
		// stays blank. The response title then takes row 11, its column header row 12, and
		// response fields start at 13.
		int rowNum = this.printFields(config.getReqList(),config,portSheet,7);
		
		rowNum ++;
		this.printExcelRow(portSheet,rowNum++,0,new String[] {"响应报文"},true);
		this.printItemTitle(portSheet,rowNum++);
		this.printFields(config.getRspList(),config,portSheet,rowNum);
		
		JAppPortInfo portInfo = new JAppPortInfo();
		portInfo.setPortCode(config.getBeanName());
		portInfo.setPortChName(config.getBeanDesc());
		portInfo.setPortRemark(config.getRemark());
		portInfo.setRefUrl(config.getRefUrl());
		
		portList.add(portInfo);
		
		return true;
	}
	
	/**
	 * Returns the next free row. A list field becomes a bold BEGIN row, then its children written
	 * recursively, then a bold OVER row. For example, a list with two plain children starting at
	 * row 7 puts BEGIN at 7, the children at 8 and 9 and OVER at 10, and returns 11.
	 */
	public int printFields(List<JBaseFieldInfo> fieldList,AppConfigInfo config,XSSFSheet sheet,int startRow)
	{
		int rowNum = startRow;
		JBaseFieldInfo field;
		for(int i=0;i<fieldList.size();i++)
		{
			field = fieldList.get(i);
			
			if(field.isList())
			{
				this.printExcelRow(sheet,rowNum ++,0,
						new String[] {field.getName(),field.getChName(),"@LIST","","","BEGIN"},
						true);
				
				rowNum = this.printFields(field.getFieldList(),config,sheet,rowNum);
				
				this.printExcelRow(sheet,rowNum ++,0,
						new String[] {field.getName(),field.getChName(),"@LIST","","","OVER"},
						true);
			}
			else
			{
				this.printExcelRow(sheet,rowNum ++,0,
						new String[] {field.getName(),field.getChName(),field.getType(),field.getLength(),field.isRequired()?"Y":"",field.getDesc()});
			}
		}
		
		return rowNum;
	}
	
	public XSSFSheet initSheet(String sheetName)
	{
		// createSafeSheetName replaces characters that Excel forbids and truncates the name to 31
		// characters. A second port that yields the same safe name makes createSheet throw.
		XSSFSheet sheet = this.workbook.createSheet(WorkbookUtil.createSafeSheetName(sheetName));
		//1,接口基础信息
		this.printExcelRow(sheet,0,0,new String[] {"接口名","接口中文","","","模块名","模块中文"},true);
		this.printExcelRow(sheet,2,0,new String[] {"版本号","备注","","","创建人","访问URL"},true);
		
		//2,请求报文
		this.printExcelRow(sheet,5,0,new String[] {"请求报文"},true);
		this.printItemTitle(sheet,6);
		
		return sheet;
	}
	
	private void printItemTitle(XSSFSheet sheet,int rowNum)
	{
		this.printExcelRow(sheet,rowNum,0,
				new String[] {"字段名","中文名","类型","长度","必输","备注"},
				true);
	}
	
	public XSSFSheet printPortHead(XSSFSheet portSheet,AppConfigInfo config)
	{
		this.printExcelRow(portSheet,1,0,new String[] {config.getBeanName(),config.getBeanDesc(),"","",config.getMdlCode(),"mdl_desc"});
		this.printExcelRow(portSheet,3,0,new String[] {config.getVersion(),config.getRemark(),"","",config.confMap.get("DEVUSER"),config.getRefUrl()});
		
		return portSheet;
	}
	
	private XSSFRow printExcelRow(XSSFSheet sheet,int rowNum,int colIndex,String[] fields)
	{
		return this.printExcelRow(sheet,rowNum,colIndex,fields,false);
	}
	
	/**
	 * Each call creates a new font and a new style, and createRow replaces any row already at
	 * rowNum.
	 */
	private XSSFRow printExcelRow(XSSFSheet sheet,int rowNum,int colIndex,String[] fields,boolean isBold)
	{
		XSSFFont font= this.workbook.createFont();  
		font.setBold(isBold);
		XSSFCellStyle cellStyle = this.workbook.createCellStyle();
		cellStyle.setFont(font);
		
		cellStyle.setBorderBottom(BorderStyle.THIN); //下边框  
        cellStyle.setBorderLeft(BorderStyle.THIN);//左边框  
        cellStyle.setBorderTop(BorderStyle.THIN);//上边框  
        cellStyle.setBorderRight(BorderStyle.THIN);//右边框
		
		XSSFRow row = sheet.createRow(rowNum);
		int colNum;
		XSSFCell cell;
		for(int i=0;i<fields.length;i++)
		{
			colNum = colIndex + i;
			cell = row.createCell(colNum);
			cell.setCellValue(fields[i]);
			cell.setCellStyle(cellStyle);
			
			if(fields[i] == null) continue;
			
			// Column widths are counted in 1/256ths of a character, so a 6-character value asks
			// for 1536. Columns only ever widen here.
			int nowWidth = fields[i].length() * 0x100;
			if(sheet.getColumnWidth(colNum) < nowWidth)
			{
				sheet.setColumnWidth(colNum,nowWidth);
			}
		}
		
		return row;
	}
	
	public byte[] returnAsStream()
	{
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		
		try 
		{
			// If writing fails, the exception is printed and whatever was written, possibly
			// nothing, is returned.
			this.workbook.write(dataStream);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		byte[] data = dataStream.toByteArray();
		
		return data;
	}

	public void printPortDir()
	{
		XSSFSheet dirSheet = this.workbook.getSheet(LIST_SHEET);
		
		this.printExcelRow(dirSheet,0,0,new String[] {"接口代码","接口名称","访问URL","接口备注"},true);
		
		for(int i=0;i<this.portList.size();i++)
		{
			JAppPortInfo info = this.portList.get(i);
			
			XSSFRow row = this.printExcelRow(dirSheet,i + 1,0,new String[] {info.getPortCode(),info.getPortChName(),info.getRefUrl(),info.getPortRemark()});
			
			XSSFCell cell = row.getCell(0);
			
			XSSFFont cellFont = this.workbook.createFont();
			cellFont.setUnderline(XSSFFont.U_SINGLE);
			cellFont.setColor(new XSSFColor(Color.BLUE));
		
			XSSFCellStyle cellStyle = this.workbook.createCellStyle();
			cellStyle.setFont(cellFont);
			
			XSSFHyperlink link = this.workbook.getCreationHelper().createHyperlink(HyperlinkType.DOCUMENT);
			// The link points at cell A2, the header value row, on the sheet that initSheet named
			// from the same Chinese name. The name is quoted with any single quote doubled, so a
			// name O'K becomes #'O''K'!A2.
			link.setAddress(String.format("#'%s'!A2",WorkbookUtil.createSafeSheetName(info.getPortChName()).replace("'", "''")));
			cell.setHyperlink(link); 
			cell.setCellStyle(cellStyle);
		}
	}
	
	/**
	 * Adds one port but never builds the directory or writes the workbook out.
	 */
	public static void main(String[] args) 
	{
		String portName = "AppDirectoryQuery";
		
		JAPIExcelAssembler asse = new JAPIExcelAssembler();
		
		asse.addPort("digbox",portName);
	}
}
