/*
 * Builds the DDL for one table by handing tableInfo to a MySQL or Oracle generator chosen by
 * dbType, prints each section to standard output and then writes the same sections to a .sql file.
 * setTableInfo must be called before showCreateSql, because both showCreateSql and outputSql read
 * tableInfo; dbType defaults to MySQL.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableInfo;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JTableSqlGenerator {
	public static final int DB_TYPE_MYSQL = 1;
	public static final int DB_TYPE_ORACLE = 2;

	/** 表信息 */
	private JTableInfo tableInfo;
	/** 数据库类型 （1-Mysql  2-Oracle）*/
	private int dbType = DB_TYPE_MYSQL;

	/**
	 * 输出 创建表的sql
	 */
	public void showCreateSql() {
		// All four sections start empty, so a section the chosen database does not produce (MySQL
		// has no comment step) prints and writes as an empty string rather than "null".
		String createSql = "";
		String commentSql = "";
		String indexSql = "";
		String updateSql = "";
		switch (dbType) {
			case DB_TYPE_MYSQL:
				JTableMySqlGenertor mysqlGenerator = new JTableMySqlGenertor(tableInfo);
				createSql = mysqlGenerator.showCreateSql();
				indexSql = mysqlGenerator.showIndexSql();
				updateSql = mysqlGenerator.showFieldUpdateSql();
				break;
			case DB_TYPE_ORACLE:
				JTableOracleGenertor oracleGenerator = new JTableOracleGenertor(tableInfo);
				createSql = oracleGenerator.showCreateSql();
				commentSql = oracleGenerator.showCommentSql();
				indexSql = oracleGenerator.showIndexSql();
				updateSql = oracleGenerator.showFieldUpdateSql();
				break;
			default:
				// Any dbType other than 1 or 2 stops here, before anything is printed or written.
				throw new RuntimeException("ERROR:database type "+ dbType + " is not supported.");
		}
		System.out.println("-- create table.\n" + createSql);
		System.out.println("-- add comment.\n" + commentSql);
		// An empty index section is replaced by a warning line, and that replacement is also what
		// reaches the file.
		indexSql = QStringUtils.isEmpty(indexSql)?"-- WARN:you should CREATE INDEX.\n":indexSql;
		System.out.println("-- create index.\n" + indexSql);

		System.out.println("-- modify fields.\n" + updateSql);

        // The array alternates header and body, so the file holds the four sections in the same
        // order as the console output; each header's leading newline separates it from the
        // previous body.
        outputSql(new String[]{"\n-- create table.\n", 		createSql,
						"\n-- add comment.\n",	commentSql,
						"\n-- create index.\n", 		indexSql,
    					"\n-- modify fields.\n",    updateSql});
	}


    /** 将生成的sql输出到文件 */
    public void outputSql(String sqls[]){
    	// Nothing is written when the output directory is empty; otherwise the name is the table
    	// name plus ".sql", e.g. dir "out" and table "user" give out/user.sql with a Unix
    	// separator, replacing any existing file.
    	if (QStringUtils.isNotEmpty(tableInfo.getSqlOutDir())){
    		String filePath = tableInfo.getSqlOutDir() + File.separator + tableInfo.getName() + ".sql";
    		System.out.println("-- "+ filePath);
            try {
                FileOutputStream outStream = new FileOutputStream(new File(filePath));
                for (int i = 0; i < sqls.length; i++) {
                    // Each section is encoded as UTF-8 regardless of the platform default charset.
                    outStream.write(sqls[i].getBytes("utf-8"));
                }
                outStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	public JTableInfo getTableInfo() {
		return tableInfo;
	}

	public void setTableInfo(JTableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}

	public int getDbType() {
		return dbType;
	}

	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
}
