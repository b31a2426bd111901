/*
 * Builds CREATE SQL for one or more sheets of a workbook. It reads base settings from a key-value
 * config file. For each comma-separated sheet name it parses a JTableInfo, points it at the
 * configured SQL output directory, and calls showCreateSql on a JTableSqlGenerator set to the
 * chosen database type.
 */
package a.autocode.database;

import a.autocode.database.maker.JTableSheetParser;
import a.autocode.database.maker.JTableSqlGenerator;
import a.autocode.utils.QConfigParser;
import a.autocode.utils.QLogUtils;

public class JTableSQLMaker {

	private String confPath = "classpath:a/autocode/amain/database/table_autocode.conf";
	private int dbType = JTableSqlGenerator.DB_TYPE_ORACLE;
	public String excelName = "dbank_table_tracelog.xlsx";
	public String sheetsName = "slog_req_trace";

	public JTableSQLMaker(String confPath_, int dbType_,String excelName_, String sheetsNames_) {
		confPath = confPath_;
		dbType = dbType_;
		excelName = excelName_;
		sheetsName = sheetsNames_;
	}
	
	public boolean make(){
		
		// Used only for the log line; any dbType other than DB_TYPE_MYSQL is labelled Oracle.
		String dataType = dbType == JTableSqlGenerator.DB_TYPE_MYSQL?"MySQL":"Oracle"; 
		
		QConfigParser cParser = new QConfigParser(
				QConfigParser.TYPE_KEYVALUE, confPath, "utf-8");
		JTableBaseConfig tabConfig = cParser.doParse(JTableBaseConfig.class);
		
		QLogUtils.log("-- Using database for "+dataType);
		
		// sheet names are comma separated
		String[] sheets = sheetsName.split(",");
		// Example: "a,b" handles sheet a, then sheet b; spaces after a comma stay part of the
		// sheet name.
		for (int i = 0; i < sheets.length; i++) {

			JTableSheetParser parser = new JTableSheetParser(tabConfig.getExcelDir()+excelName, sheets[i]);
			
			JTableInfo tableConfig = parser.obtTableInfo();
			tableConfig.setSqlOutDir(tabConfig.getSqlOutDir());
			
			JTableSqlGenerator gentor = new JTableSqlGenerator();
			gentor.setDbType(dbType);
			gentor.setTableInfo(tableConfig);
			gentor.showCreateSql();
		}
		
		return true;
	}
	
}
