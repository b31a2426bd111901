/*
 * Database access for parsed log records through one shared instance. getConn opens a plain JDBC
 * connection from the config's driver, URL and credentials. getDruidConn builds a Druid pooled
 * DataSource from a properties file on first use and then hands out pooled connections. insertJnl
 * runs one already built SQL statement through that pool, insertJnlReqTrace fills a request-trace
 * row field by field, and testDB only parses a sample line.
 */
package z.log.parser.utils;

import a.autocode.utils.QJsonCoder;

import com.alibaba.druid.pool.DruidDataSourceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

import z.log.parser.ZLogConfig;
import z.log.parser.ZLogGlobal;
import z.log.parser.impl.ZLogParserV1;
import z.log.parser.impl.ZLogUtils;

public class ZLogDBConnector {

	/**
	 * Holder idiom: the JVM sets up Holer, and so the instance, on the first getInstance call, and
	 * class initialization makes sure this happens only once even when threads race.
	 */
	private static final class Holer {
		private static ZLogDBConnector instance = new ZLogDBConnector();
	}

	public static ZLogDBConnector getInstance() {
		return Holer.instance;
	}

	/**
	 * Returns null when the driver class is not found or the connection fails; both errors are
	 * only printed.
	 */
	public Connection getConn(ZLogConfig logC) {
		ZLogUtils.log("getConn");
		Connection conn = null;
		try {
			// 加载驱动程序
			Class.forName(logC.getDbDriver());
			// 创建连接
			conn = DriverManager.getConnection(logC.getDbUrl(), logC.getUser(), logC.getPassword());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}

	/**
	 * Set by the first getDruidConn call and reused afterwards, so a different proPath passed
	 * later has no effect.
	 */
	private DataSource dataSource;

	/**
	 * Being synchronized, only the first caller builds the DataSource while the others wait, and
	 * every getConnection on the pool runs one at a time. File and pool errors propagate as
	 * Exception.
	 */
	public synchronized Connection getDruidConn(String proPath) throws Exception {
		if (dataSource == null) {
			File file = new File(proPath);
			Properties ps = new Properties();
			try (FileInputStream in = new FileInputStream(file)) {
				ps.load(in);
			}
			dataSource = DruidDataSourceFactory.createDataSource(ps);
		}
		Connection connection = dataSource.getConnection();
		return connection;
	}

	/**
	 * Returns the update count, or 0 if getting the connection, preparing or executing fails;
	 * errors are printed, not thrown. Closing a pooled connection gives it back to the Druid pool.
	 */
	public int insertJnl(String inserSql, ZLogConfig logConfig) {
		int ret = 0;
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = getDruidConn(logConfig.getDruidPro());
			pstmt = conn.prepareStatement(inserSql);
			ret = pstmt.executeUpdate();
			pstmt.close();
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * UserData loses its first and last character, the braces in the testDB sample, and is split
	 * on pipes into URL, client IP and client port; fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int insertJnlReqTrace(Map<String, String> dataMap) {
		String userData = dataMap.get(ZLogGlobal.LOG_USERDATA);
		userData = userData.substring(1, userData.length() - 1);
		String[] udatas = userData.split("\\|");
		String url = udatas[0];
		String cliIp = udatas[1];
		String cliPort = udatas[2];
		String proPath = "E:\\ebanksvn2\\source\\dbank\\trunk\\fileboxy\\src\\z\\log\\parser\\impl\\druid_conf.properties";
		Connection conn = null;
		try {
			conn = getDruidConn(proPath);
		} catch (Exception e1) {
			e1.printStackTrace();
			// -999 tells a connection failure apart from a 0 returned by a failed statement.
			return -999;
		}
		int i = 0;
		// Eighteen placeholders, filled in order below, several of them with fixed text instead of
		// parsed values.
		String sql = "insert into jnl_req_trace "
				+ "(LOG_SEQNO, LOG_DATE, LOG_TIME, REQ_URL, RESULT_CODE, LOG_SERVER_IP, LOG_SESSION_ID, REQ_CHANNEL, ENCRYPT_TYPE, LOG_CREATE_TIME, "
				+ "CLIENT_IP, CLIENT_PORT, LOG_MARK, LOG_FILE, LOG_LINENUM, LOG_STATE, FIELD, FIELD1 )values ("
				+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		try {
			PreparedStatement pstmt = conn.prepareStatement(sql);
			{
				// LOG_SEQNO
				pstmt.setLong(1, new Date().getTime());
				// LOG_DATE
				pstmt.setString(2, dataMap.get(ZLogGlobal.CLOG_DATE));
				// LOG_TIME
				pstmt.setString(3, dataMap.get(ZLogGlobal.CLOG_TIME));
				// REQ_URL
				pstmt.setString(4, url);
				// RESULT_CODE
				pstmt.setString(5, "RESULT_CODE1");
				// LOG_SERVER_IP
				pstmt.setString(6, dataMap.get(ZLogGlobal.CLOG_HOST_IP));
				// LOG_SESSION_ID
				pstmt.setString(7, dataMap.get(ZLogGlobal.CLOG_SESSIONID));
				// REQ_CHANNEL
				pstmt.setString(8, "REQ_CHANNEL");
				// ENCRYPT_TYPE
				pstmt.setString(9, "ENCRYPT_TYPE");
				// LOG_CREATE_TIME
				pstmt.setString(10, ZLogUtils.formatDateToStr(new Date(), ZLogUtils.DATE_YHS));
				// CLIENT_IP
				pstmt.setString(11, cliIp);
				// CLIENT_PORT
				pstmt.setString(12, cliPort);
				// LOG_MARK
				pstmt.setString(13, ZLogGlobal.CLOG_MARK);
				// LOG_FILE
				pstmt.setString(14, dataMap.get(ZLogGlobal.CLOG_LOG_FILE));
				// LOG_LINENUM
				pstmt.setLong(15, 1001);
				// LOG_STATE
				pstmt.setString(16, "0000");
				// FIELD
				pstmt.setString(17, "");
				// FIELD1
				pstmt.setString(18, "");
			}
			i = pstmt.executeUpdate();
			pstmt.close();
			conn.close();
			ZLogUtils.log("11");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	public static void main(String[] args) {
		testDB();
	}

	/**
	 * Parses one sample line with ZLogParserV1 and prints the field map as JSON, or returns early
	 * when parsing gives null; nothing is written to the database.
	 */
	public static void testDB() {
		String log = "[INFO][http-nio-8180-exec-6]-[11:19:11.474] JSessionFilter:54 [_GraBy_f:Act=RECVApp__&Event=START&Mark=q2vOb56ce804d502448ab38433282368a8b8.V1v3MIlKReQbSo&Time=2017/02/16-11:19:11:473&UserData={boxy/file/manager/move.do|203.0.113.200|2182}]";
		ZLogParserV1 p = new ZLogParserV1();
		p.init("_GraBy_f:", 40);
		Map<String, String> map = p.parseTargetLog(log);
		if (map == null) {
			return;
		}
		ZLogUtils.log(QJsonCoder.toJsonString(map));
		ZLogUtils.log("22");
	}

}
