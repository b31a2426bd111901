/*
 * Loads the key-value configuration and parses one sheet of the workbook into a table description.
 * It hands both to JTableServiveCodeGenerator, which writes service source files into the
 * configured service output directory. Parsing and check failures propagate as exceptions;
 * otherwise make returns true.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QConfigParser;

/**
 * @apiNote    service 业务逻辑生成
 */
public class JTableServiceMaker 
{
	private String sheetName = "slog_req_trace";
    private String excelName = "dbank_table_tracelog.xlsx";
    private String confPath = "classpath:a/autocode/amain/database/table_autocode.conf";
    public String cfgCharset = "utf-8";
	
	/**
	 * @returns <br>args[0] : configuration file path of the Excel<br>args[1] : excel file name<br>args[2] : sheet name
	 */
	public JTableServiceMaker(String confPath_, String excelName_, String sheetName_)
	{
		this.confPath = confPath_;
		this.excelName = excelName_;
		this.sheetName = sheetName_;
	}
	
	
	public boolean make()
	{
		QConfigParser cParser = new QConfigParser(QConfigParser.TYPE_KEYVALUE, this.confPath, cfgCharset);
		JTableBaseConfig baseConfig = cParser.doParse(JTableBaseConfig.class);

		//读取配置文件
		JTableSheetParser parser = new JTableSheetParser(baseConfig.getExcelDir()+excelName, sheetName);//每一个sheet定义一个表 
		JTableInfo tableConfig = parser.obtTableInfo();
		
		//自动生成 Service 业务代码
		JTableServiveCodeGenerator gentor = new JTableServiveCodeGenerator();
		gentor.setCodeOutDir(baseConfig.getServiceOutDir());
		gentor.setTableCofing(tableConfig);
		gentor.setBaseConfig(baseConfig);
		gentor.doAutoCode();
		
		return true;
	}
}
