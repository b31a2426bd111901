/*
 * Reads one sheet of a workbook into a table description: table header values from row 1, then
 * columns and indexes read side by side from row 3 downward. obtTableInfo drives the whole parse
 * and must run fields before indexes, because each index is checked against the fields already
 * added. Any failed field, index or table check throws a RuntimeException, so a returned
 * description has passed every check.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableField;
import a.autocode.database.JTableIndex;
import a.autocode.database.JTableInfo;
import a.autocode.parser.JExcelReader;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

/**
 * @apiNote   Excel表内容解析器   
 */
public class JTableSheetParser
{
	private JExcelReader reader;
	private JTableInfo tableCofing;
	private JTableBaseConfig baseConfig;
	
	/**
	 * @param excel_  配置Excel路径
	 * @param sheetName_ sheet表名称
	 */
	public JTableSheetParser(String excel_, String sheetName_)
	{
		// Only sets up the reader; nothing is read until obtTableInfo is called.
		this.reader = new JExcelReader();
		this.tableCofing = new JTableInfo();
		
		QLogUtils.log("-- excel path: "+excel_);
		this.reader.setFilePath(excel_);
		this.reader.setSheetName(sheetName_);
	}
	
	/**
	 * @apiNote    说明配置信息   
	 */
	public JTableInfo obtTableInfo()
	{
		// Columns 0 to 5 of row 1 hold name, model name, type, creator, Chinese name and
		// description in that order.
		this.tableCofing.setName(this.reader.read(1, 0));
		this.tableCofing.setMldName(this.reader.read(1, 1));
		this.tableCofing.setType(this.reader.read(1, 2));
		this.tableCofing.setCreator(this.reader.read(1, 3));
		this.tableCofing.setChName(this.reader.read(1, 4));
		this.tableCofing.setDesc(this.reader.read(1, 5));  
		
		parseFields();
		parseIndexs(); 
		String errMsg =  this.tableCofing.check();
		if(errMsg != null)
		{
			throw new RuntimeException("ERROR:"+errMsg);
		}
		return  this.tableCofing;
	} 
	
	/**
	 * @apiNote    读取字段内容   
	 */
	public void parseFields()
	{
		// Field rows continue until the first row with an empty name in column 0, so a blank row
		// ends the list even if later rows hold data.
		int rowNum = 3;//字段从第3行开始读取
		//循环读行，直接读取到空为止
		while(true)
		{
			JTableField field = new JTableField();
			String fieldName = this.reader.read(rowNum, 0);
			
			if(QStringUtils.isEmpty(fieldName))
			{
				// baseConfig stays null unless setBaseConfig was called, so this warning is logged
				// only when a caller supplies a debug-enabled configuration.
				if(this.baseConfig != null && this.baseConfig.debug)
				{
					QLogUtils.log("WARN:fiels end at row %d", rowNum);
				}
				break;
			}
			field.setName(fieldName);
			field.setChName(this.reader.read(rowNum, 1));
			field.setType(this.reader.read(rowNum, 2));
			field.setLength(this.reader.read(rowNum, 3));
			// A field is required only when column 4 equals REQUIRED_YES exactly; any other text
			// or a blank means optional.
			field.setRequired(JTableField.REQUIRED_YES.equals( this.reader.read(rowNum, 4)));
			field.setDesc(this.reader.read(rowNum, 5));
			field.setRefer(this.reader.read(rowNum, 6));
			field.setActionType(this.reader.read(rowNum, 7));
			
			//检查配置 
			String errMsg = field.check();
    		if(errMsg != null)
    		{
    			QLogUtils.log_err(errMsg);
    			throw new RuntimeException("ERROR:" + errMsg);
    		} 
			
			this.tableCofing.addFiled(field);  
			++rowNum;
		} 
	}
	
	/**
	 * @apiNote    读取索引内容
	 */
	public void parseIndexs()
	{
		int rowNum = 3;//索引从第3行开始读取
		//循环读行，直接读取到空为止
		while(true)
		{
			JTableIndex index = new JTableIndex();
			// Indexes live in columns 9 to 11 of the same rows as fields and end at the first
			// empty name in column 9, independently of where the fields end.
			String indexName = this.reader.read(rowNum, 9);
			if(QStringUtils.isEmpty(indexName))
			{
				if(this.baseConfig != null && this.baseConfig.debug)
				{
					QLogUtils.log("WARN:fiels end at row %d", rowNum);
				}
				break;
			}
			index.setName(indexName);
			index.setType(this.reader.read(rowNum, 10)); 
			String fieldStr = this.reader.read(rowNum, 11);
			// Column 11 lists the index fields comma-separated, e.g. a,b adds a and b; spaces are
			// kept as part of the names.
			String[] fields = fieldStr.split(",");
			for(int i = 0; i < fields.length; ++i)
			{
				index.addField(fields[i]);
			}
			
			//索引配置检测
    		String checkMsg = index.check(this.tableCofing);
    		if(checkMsg != null)
    		{
    			QLogUtils.log_err(checkMsg);
    			throw new RuntimeException(checkMsg);
    		} 
			this.tableCofing.addIndex(index);
			++rowNum;
		}
	}
	
	//getter and setter
	public JTableBaseConfig getBaseConfig()
	{
		return baseConfig;
	}
	public void setBaseConfig(JTableBaseConfig baseConfig)
	{
		this.baseConfig = baseConfig;
	}
	
	
	public static void main(String[] args) 
	{
		JTableSheetParser parser = new JTableSheetParser("E:\\mbank_table_01.xlsx", "bs_device_auth");
		parser.obtTableInfo();
	}
}
