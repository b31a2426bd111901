/*
 * Exercises the table commands of JAutoCodeMain against a workbook the test builds with POI: SQL
 * for two databases, setter code, and service sources. It also covers the sheet parser's refusals.
 * excel writes one sheet per table name, all with the same field rows, and saves the conf beside
 * it. Each command's printed output is captured through run and checked for exact fragments.
 */
package a.autocode.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import a.autocode.TestConsole;
import a.autocode.amain.JAutoCodeMain;
import a.autocode.database.maker.JTableSheetParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JTableMakersTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Row 0 of each sheet holds these header labels. Row 1 holds their values, row 2 the TITLE
	 * labels, and each later row one field.
	 */
	private static final String[] HEAD = { "表名", "模块", "类型", "创建人", "中文名" };
	/**
	 * Columns 0 to 7 describe a field and column 8 is a gap. Columns 9 to 11 describe an index, so
	 * index definitions ride on the first field rows.
	 */
	private static final String[] TITLE = { "字段", "中文名", "类型", "长度", "必输", "描述", "参考", "动作", "", "索引名", "类型", "字段" };
	/**
	 * Action M on user_name and A on balance yield modify and add statements. Index types P, U and
	 * G yield a primary key, a unique index and a plain index. The age row and later rows are
	 * shorter, so their remaining cells are never created.
	 */
	private static final String[][] FIELDS = {
			{ "user_id", "用户号", "S", "32", "Y", "唯一", "", "", "", "pk_user", "P", "user_id" },
			{ "user_name", "用户名", "S", "64", "", "", "", "M", "", "uk_user", "U", "user_name,create_date" },
			{ "balance", "余额", "N", "10.2", "", "单位元", "", "A", "", "ix_age", "G", "age" },
			{ "age", "年龄", "N", "3" },
			{ "create_date", "创建日期", "S", "10", "Y" },
			{ "create_time", "创建时间", "S", "8", "Y" },
			{ "rouid", "行号", "S", "32", "Y" } };

	/** writes tables.xlsx with one sheet per table and the conf beside it; returns the conf path. */
	private String excel(String[] tables, String[][] fields) throws Exception
	{
		XSSFWorkbook book = new XSSFWorkbook();
		for (String table : tables)
		{
			XSSFSheet sheet = book.createSheet(table);
			// Three header rows precede the fields. For example, seven fields give a ten-row
			// sheet.
			String[][] rows = new String[fields.length + 3][];
			rows[0] = HEAD;
			rows[1] = new String[] { table, "user", "bs", "dev", "用户信息" };
			rows[2] = TITLE;
			System.arraycopy(fields, 0, rows, 3, fields.length);
			for (int r = 0; r < rows.length; r++)
			{
				XSSFRow row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++)
					row.createCell(c).setCellValue(rows[r][c]);
			}
		}
		try (OutputStream out = new FileOutputStream(new File(tmp.getRoot(), "tables.xlsx")))
		{
			book.write(out);
		}
		new File(tmp.getRoot(), "sqls").mkdirs();
		// The conf uses key=value lines, where $(root) is replaced by the value of the earlier
		// root key.
		return TestConsole.write(new File(tmp.getRoot(), "table.conf"), "root=" + tmp.getRoot() + "\nexcelDir=$(root)/\n"
				+ "sqlOutDir=$(root)/sqls\nserviceOutDir=$(root)/service\nservicePkg=com.t.service\n"
				+ "tmplServicePath=classpath:a/autocode/amaker/database/db_service.templ\n"
				+ "tmplServiceImplPath=classpath:a/autocode/amaker/database/db_service_impl.templ\n").getPath();
	}

	private String run(String... args) throws Exception
	{
		return TestConsole.capture(() -> JAutoCodeMain.main(args));
	}

	@Test
	public void tableSqlForMySQLAndOracle() throws Exception
	{
		String conf = excel(new String[] { "bs_user_info" }, FIELDS);
		// Type 1 gives MySQL syntax with inline comments. Type 2 later gives Oracle syntax, with
		// separate comment on statements.
		String mysql = run("table-sql", conf, "1", "tables.xlsx", "bs_user_info");
		assertTrue(mysql, mysql.contains("create table bs_user_info\n(\t\n user_id\tVARCHAR(32) not null comment '用户号 唯一',\n"));
		// N10.2 maps to DOUBLE(10,2) and N3 to INT. The comment joins the Chinese name and the
		// description with a space, leaving a trailing space when the description is empty.
		assertTrue(mysql, mysql.contains(" balance\tDOUBLE(10,2) comment '余额 单位元',\n age\tINT comment '年龄 ',\n"));
		assertTrue(mysql, mysql.contains(" rouid\tVARCHAR(32) not null comment '行号 '\n);"));
		assertTrue(mysql, mysql.contains("alter table bs_user_info add primary key (user_id);\n"
				+ "create unique index uk_user on bs_user_info(user_name,create_date);\n"
				+ "create index ix_age on bs_user_info(age);\n"));
		assertTrue(mysql, mysql.contains("alter table bs_user_info modify user_name VARCHAR(64) comment '用户名 ';\n"
				+ "alter table bs_user_info add balance DOUBLE(10,2) comment '余额 单位元';\n"));
		String file = TestConsole.read(new File(tmp.getRoot(), "sqls/bs_user_info.sql"));
		// The same SQL is also written to the sqlOutDir as <table>.sql.
		assertTrue(file, file.startsWith("\n-- create table.\ncreate table bs_user_info\n") && file.contains("add primary key (user_id);"));

		String oracle = run("table-sql", conf, "2", "tables.xlsx", "bs_user_info");
		assertTrue(oracle, oracle.contains(" user_id\tVARCHAR2(32) not null,\n"));
		// For Oracle, N10.2 becomes NUMBER(10,2) and N3 keeps its length as NUMBER(3).
		assertTrue(oracle, oracle.contains(" balance\tNUMBER(10,2),\n age\tNUMBER(3),\n"));
		assertTrue(oracle, oracle.contains("comment on table bs_user_info\n is '用户信息';"));
		assertTrue(oracle, oracle.contains("comment on column bs_user_info.balance\n is '余额 单位元';"));
		assertTrue(oracle, oracle.contains("alter table bs_user_info modify ( user_name VARCHAR2(64) );\n"
				+ "alter table bs_user_info add ( balance NUMBER(10,2) );\n"));
	}

	@Test
	public void tableConfKeepsAValueWithAnEqualsSignAndAnUndefinedPlaceholder() throws Exception
	{
		File conf = new File(excel(new String[] { "bs_user_info" }, FIELDS));
		// The sqlOutDir value now contains an equals sign, and an extra key refers to an undefined
		// placeholder. The run must still resolve the output folder sqls/v=1.
		TestConsole.write(conf, TestConsole.read(conf).replace("sqls\n", "sqls/v=1\nnote=$(nowhere)\n"));
		new File(tmp.getRoot(), "sqls/v=1").mkdirs();
		run("table-sql", conf.getPath(), "1", "tables.xlsx", "bs_user_info");
		assertTrue(new File(tmp.getRoot(), "sqls/v=1/bs_user_info.sql").exists());
	}

	@Test
	public void tableMethodPrintsTheSetCodeOfEachSheet() throws Exception
	{
		// Several sheets are named in one comma-separated argument, and each gets its own block of
		// setter code.
		String out = run("table-method", excel(new String[] { "bs_user_info", "jn_pay_list" }, FIELDS), "tables.xlsx",
				"bs_user_info,jn_pay_list");
		assertTrue(out, out.contains("\tBsUserInfo dataModel = new BsUserInfo();\n\tdataModel.setUser_id( null );\n"));
		// Setter names keep the column's underscores. create_date and rouid get generated values
		// in place of null.
		assertTrue(out, out.contains("\tdataModel.setCreate_date( JDateUtil.todayStr(JDateUtil.FMT_YMD) );\n"));
		assertTrue(out, out.contains("\tdataModel.setRouid( JRandomUtil.getSeqNo() );\n"));
		assertTrue(out, out.contains("\tJnPayList dataModel = new JnPayList();\n"));
	}

	@Test
	public void tableServiceWritesTheServiceAndItsImpl() throws Exception
	{
		run("table-service", excel(new String[] { "bs_user_info" }, FIELDS), "tables.xlsx", "bs_user_info");
		String service = TestConsole.read(new File(tmp.getRoot(), "service/BsUserInfoService.java"));
		assertTrue(service, service.contains("package com.t.service;") && service.contains("public interface BsUserInfoService"));
		String impl = TestConsole.read(new File(tmp.getRoot(), "service/impl/BsUserInfoServiceImpl.java"));
		assertTrue(impl, impl.contains("package com.t.service.impl;"));
		assertTrue(impl, impl.contains("public class BsUserInfoServiceImpl implements BsUserInfoService"));
	}

	/**
	 * KEY is static and must be skipped. userName maps to setUserName, int age to 0, and the
	 * wrapper Long to null.
	 */
	public static class DemoModel
	{
		public static final String KEY = "k";
		private String userName;
		private int age;
		private Long total;
	}

	@Test
	public void tableSetcodePrintsASetterPerField() throws Exception
	{
		String out = run("table-setcode", DemoModel.class.getName());
		assertTrue(out, out.contains("\tDemoModel dataModel = new DemoModel();\n\tdataModel.setUserName( null );\n"
				+ "\tdataModel.setAge( 0 );\n\tdataModel.setTotal( null );\n"));
		assertFalse(out, out.contains("setKEY"));
	}

	/**
	 * Returns the message of the RuntimeException thrown while parsing the sheet, and fails the
	 * test if parsing succeeds.
	 */
	private String refusal(String table, String[][] fields) throws Exception
	{
		excel(new String[] { table }, fields);
		try
		{
			new JTableSheetParser(new File(tmp.getRoot(), "tables.xlsx").getPath(), table).obtTableInfo();
		}
		catch (RuntimeException e)
		{
			return e.getMessage();
		}
		fail("accepted " + table);
		return null;
	}

	@Test
	public void sheetChecksRefuseBadTablesAndFields() throws Exception
	{
		assertTrue(refusal("user_info", FIELDS).contains("table name must start with pm_,bs_ or jn_"));
		assertTrue(refusal("bs_User", FIELDS).contains("lower-case"));
		// Keeps user_id, create_date and create_time but drops rouid. A jn_ table then demands
		// rouid and a pm_ table demands state, each reported with its name, type and length.
		String[][] noRowid = { FIELDS[0], FIELDS[4], FIELDS[5] };
		assertEquals("field [ rouid  S  32 ] is required.", refusal("jn_pay_list", noRowid));
		assertEquals("field [ state  S  4 ] is required.", refusal("pm_param", noRowid));
		// slog_req gets past the table name checks, so each of these single-field sheets fails on
		// its field row: unknown type X, a missing length, and an index naming a field not in the
		// sheet.
		assertTrue(refusal("slog_req", new String[][] { { "f", "字段", "X", "4" } }).contains("type must be S or N"));
		assertTrue(refusal("slog_req", new String[][] { { "f", "字段", "S" } }).contains("must be input"));
		assertTrue(refusal("slog_req", new String[][] { { "f", "字段", "S", "4", "", "", "", "", "", "ix", "G", "g" } })
				.contains("index field [g] not found"));
	}
}
