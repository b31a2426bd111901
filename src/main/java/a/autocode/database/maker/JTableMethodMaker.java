/*
 * Loads a key-value configuration, then parses each comma-separated sheet of the workbook into a
 * table description. For each one it logs the setter code that JTableMethodGenerator produces.
 * Parsing or check failures propagate as exceptions; otherwise make returns true.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableBaseConfig;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QConfigParser;
import a.autocode.utils.QLogUtils;

/**
 * @apiNote    读取配置文件，执行自动化   
 */
public class JTableMethodMaker 
{
	/**
	 * The constructor overwrites all three of these defaults.
	 */
	private String confPath = "classpath:a/autocode/amaker/database/table_autocode.conf";
	private String excelName = "dbank_table_public.xlsx";
	private String sheetsName = "jn_device_auth";//sheet 名称
	public String cfgCharset = "utf-8";
	
	/**
	 * @returns <br>args[0] : configuration file path of the Excel<br>args[1] : excel file name<br>args[2] : sheet name
	 */
	public JTableMethodMaker(String confPath_, String excelName_, String sheetsName_)
	{
		this.confPath = confPath_;
		this.excelName = excelName_;
		this.sheetsName = sheetsName_;
	}
	
	
	public boolean make()
	{
		QConfigParser cParser = new QConfigParser(QConfigParser.TYPE_KEYVALUE, this.confPath, cfgCharset);
		JTableBaseConfig baseConfig = cParser.doParse(JTableBaseConfig.class);

		//读取配置文件 
		String[] sheets = this.sheetsName.split(",");
		// E.g. t_a,t_b gives two passes, and any spaces around the commas stay part of the sheet
		// name.
		for(int i = 0; i < sheets.length; ++i)
		{
			// Directory and file name are joined with no separator, so the configured directory
			// must end with one.
			JTableSheetParser parser = new JTableSheetParser(baseConfig.getExcelDir()+excelName, sheets[i]);//每一个sheet定义一个表 
			JTableInfo tableConfig = parser.obtTableInfo(); 
			
			//自动生成设置数据代码
			JTableMethodGenerator gentor = new JTableMethodGenerator();
			gentor.setTableConfig(tableConfig);
			String setCode = gentor.showSetCode();
			QLogUtils.log("");
			QLogUtils.log("\t/**** set the database model *****/");
			QLogUtils.log(setCode);
		}
		
		return true;
	}
	
}
