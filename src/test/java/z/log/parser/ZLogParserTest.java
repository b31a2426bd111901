/*
 * JUnit tests for the log pipeline. One test runs ZLogParserMainV1 end to end, feeding a temporary
 * log into an in-memory H2 database. The others check parts on their own: the line parser, the SQL
 * insert builder, and readers over a ZLogFileStreamProvider. The end-to-end test depends on order:
 * wait for the first row, then rename the log so the parser thread can finish. Renaming the file
 * also stands in for rotation in the reader tests.
 */
package z.log.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.autocode.TestConsole;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import z.log.parser.impl.ZLogFileStreamProvider;
import z.log.parser.impl.ZLogParserMainV1;
import z.log.parser.impl.ZLogParserV1;
import z.log.parser.impl.ZLogReaderV2;
import z.log.parser.impl.ZLogReaderV3;
import z.log.parser.utils.ZLogSqlBuilder;

public class ZLogParserTest
{
	/**
	 * Each test gets a fresh directory for its log, driver properties and rewritten config.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TAG = "_GraBy_f:";
	private static final String SHIPPED = "src/main/resources/z/log/parser/impl/";
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the parser's
	 * own connections to this URL see the schema and rows made here.
	 */
	private static final String DB = "jdbc:h2:mem:zlog;MODE=MySQL;DB_CLOSE_DELAY=-1";

	/**
	 * Builds one newline-terminated tagged line. The first test shows that Mark "sess1.mark1"
	 * splits at the dot into session and mark, and that Time becomes digit-only log_date and
	 * log_time.
	 */
	private static String line(String act, String mark, String userData)
	{
		return "[INFO][exec-6]-[11:19:11.474] JSessionFilter:54 [" + TAG + "Act=" + act + "&Event=START&Mark=" + mark
				+ "&Time=2017/02/16-11:19:11:473&UserData={" + userData + "}]\n";
	}

	/**
	 * The single count row must be advanced to with next() before reading; used both for polling
	 * and for the final check.
	 */
	private static int count(Connection db) throws Exception
	{
		try (ResultSet rs = db.createStatement().executeQuery("select count(*) from jnl_req_trace"))
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	public void taggedLinesOfAMappedActBecomeRowsUntilTheLogIsRenamed() throws Exception
	{
		Connection db = DriverManager.getConnection(DB);
		// The table must exist before the parser thread starts inserting.
		db.createStatement().execute(new String(Files.readAllBytes(Paths.get(SHIPPED + "zlog_schema.sql")), "utf-8"));
		File home = tmp.getRoot();
		TestConsole.write(new File(home, "druid.properties"), "driverClassName=org.h2.Driver\nurl=" + DB + "\nusername=\npassword=\n");
		// String.replace leaves the text unchanged when a target is absent, so each key here must
		// match the shipped file exactly.
		String conf = new String(Files.readAllBytes(Paths.get(SHIPPED + "zlog_conf.properties")), "utf-8")
				.replace("config.home=" + SHIPPED, "config.home=" + home + "/")
				.replace("home:druid_conf.properties", "home:druid.properties")
				.replace("home:zlog_table.properties", new File(SHIPPED + "zlog_table.properties").getAbsolutePath())
				.replace("log.dir=logs", "log.dir=" + home);
		File confFile = TestConsole.write(new File(home, "zlog_conf.properties"), conf);
		// Only the first of three lines is expected to become a row: the untagged line and the
		// REDIS__ act give none.
		File log = TestConsole.write(new File(home, "app.log"), line("RECVApp__", "sess1.mark1", "boxy/file/move.do|203.0.113.200|2182")
				+ "[INFO] a line without the tag\n" + line("REDIS__", "sess2.mark2", "hget|k"));

		// startParseLog keeps running until the log is renamed, so it runs on its own thread.
		Thread run = new Thread(() -> new ZLogParserMainV1().startParseLog(confFile.getPath(), ""));
		run.start();
		// Polls at most 100 times, 100 ms apart (about 10 s), for the first row.
		for (int i = 0; i < 100 && count(db) == 0; i++)
			Thread.sleep(100);
		assertTrue(run.isAlive());
		// The rename acts as rotation; the parser thread is expected to end within 30 s after it.
		assertTrue(log.renameTo(new File(home, "app.log.1")));
		run.join(30000);
		assertFalse(run.isAlive());

		assertEquals(1, count(db));
		try (ResultSet rs = db.createStatement().executeQuery("select * from jnl_req_trace"))
		{
			rs.next();
			assertEquals("20170216", rs.getString("log_date"));
			assertEquals("111911473", rs.getString("log_time"));
			assertEquals("sess1", rs.getString("log_session_id"));
			assertEquals("mark1", rs.getString("log_mark"));
			// log_file keeps the name read from, and the line number counts from 1.
			assertEquals("app.log", rs.getString("log_file"));
			assertEquals("1", rs.getString("log_linenum"));
			assertEquals("APP01", rs.getString("log_syscode"));
			// UserData pieces split on '|' fill req_url, client_ip and client_port in that order.
			assertEquals("boxy/file/move.do", rs.getString("req_url"));
			assertEquals("203.0.113.200", rs.getString("client_ip"));
			assertEquals("2182", rs.getString("client_port"));
		}
		db.close();
	}

	@Test
	public void parserSkipsShortAndUntaggedLinesAndKeepsAMarkWithoutSession()
	{
		ZLogParserV1 parser = new ZLogParserV1();
		// parseTargetLog returns null both for a line too short to hold the tag and for one
		// without it.
		parser.init(TAG, TAG.length());
		assertNull(parser.parseTargetLog("[INFO]"));
		assertNull(parser.parseTargetLog("[INFO] a line without the tag at all"));
		// A Mark with no dot yields only log_mark; UserData stays raw, braces included.
		Map<String, String> map = parser.parseTargetLog(line("RECVApp__", "onlymark", "a|b|c").trim());
		assertEquals("onlymark", map.get("log_mark"));
		assertNull(map.get("log_session_id"));
		assertEquals("{a|b|c}", map.get("UserData"));
	}

	@Test
	public void sqlBuilderQuotesTheData()
	{
		// Fixed columns come from the map by name, and map columns from the UserData pieces
		// without braces. Single quotes are doubled.
		ZLogTableConfigModel table = new ZLogTableConfigModel();
		table.setTable("jnl_req_trace");
		table.setFixColumns(new String[] { "log_mark" });
		table.setMapColumns(new String[] { "req_url", "client_ip" });
		Map<String, String> data = new HashMap<String, String>();
		data.put("log_mark", "it's");
		data.put("UserData", "{o'neil.do|1.2.3.4}");
		assertEquals("insert into jnl_req_trace ( log_mark,req_url,client_ip) values ( 'it''s','o''neil.do','1.2.3.4' )",
				ZLogSqlBuilder.buildInsertSql(table, data));
		// Each call also writes log_seqno into the data map; 1000 calls must give 1000 distinct
		// values.
		Set<String> seqnos = new HashSet<String>();
		for (int i = 0; i < 1000; i++)
		{
			ZLogSqlBuilder.buildInsertSql(table, data);
			seqnos.add(data.get("log_seqno"));
		}
		assertEquals(1000, seqnos.size());
	}

	@Test
	public void readerSplitsLinesAndGivesTheLastOneOnceRotated() throws Exception
	{
		File log = new File(tmp.getRoot(), "r.log");
		// The last line has no newline, and the CR of "\r\n" must be stripped.
		Files.write(log.toPath(), "one\ntwo\r\nthree".getBytes("utf-8"));
		ZLogFileStreamProvider provider = new ZLogFileStreamProvider();
		provider.init(tmp.getRoot().getPath(), "r.log", "utf-8");
		ZLogReaderV3 reader = new ZLogReaderV3();
		reader.init(provider);
		assertEquals("one", reader.readLine());
		assertEquals("two", reader.readLine());
		// An unterminated last line is withheld while the file stays in place, then returned once
		// after the rename.
		assertNull(reader.readLine());
		assertTrue(log.renameTo(new File(tmp.getRoot(), "r.log.1")));
		assertEquals("three", reader.readLine());
		assertNull(reader.readLine());
		reader.close();
		Files.write(log.toPath(), "new\n".getBytes("utf-8"));
		// After a new r.log appears, the provider still reports the renamed file it had opened.
		assertEquals(new File(tmp.getRoot(), "r.log.1").getAbsolutePath(), provider.getLogPath());
	}

	@Test
	public void readersDecodeTheConfiguredCharsetAndReadEachLineOnce() throws Exception
	{
		File log = new File(tmp.getRoot(), "g.log");
		// Bytes are GBK, matching the charset passed to the provider.
		Files.write(log.toPath(), "一行\n二行\n三行\n末行".getBytes("GBK"));
		ZLogFileStreamProvider provider = new ZLogFileStreamProvider();
		provider.init(tmp.getRoot().getPath(), "g.log", "GBK");
		ZLogReaderV2 lines = new ZLogReaderV2();
		lines.init(provider);
		assertEquals("一行", lines.readLine());
		assertEquals("二行", lines.readLine());
		lines.close();
		// A new reader on the same provider starts again from the first line, so read position is
		// held per reader.
		ZLogReaderV3 reader = new ZLogReaderV3();
		reader.init(provider);
		assertEquals("一行", reader.readLine());
		assertEquals("二行", reader.readLine());
		assertEquals("三行", reader.readLine());
		assertNull(reader.readLine());
		// "末行" has no newline and is only given after the rename.
		assertTrue(log.renameTo(new File(tmp.getRoot(), "g.log.1")));
		assertEquals("末行", reader.readLine());
		reader.close();
	}
}
