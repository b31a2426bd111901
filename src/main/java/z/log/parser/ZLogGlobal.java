/*
 * Process-wide holder for log-parser settings, plus public static key names for log entries and
 * log table columns. getInstance returns the single instance created by the nested holder class.
 * The JVM initializes that class on first use, so the instance is created lazily and only once,
 * even across threads. colMap and logConfig stay null until their setters run.
 */
package z.log.parser;

import java.util.Map;

import z.log.parser.impl.ZLogUtils;

public class ZLogGlobal 
{
	public static String LOG_ACTION = "Act";
	public static String LOG_EVENT = "Event";
	public static String LOG_MARK = "Mark";
	public static String LOG_TIME = "Time";
	public static String LOG_USERDATA = "UserData";
	public static String LOG_TEXT = "__LOG_TEXT"; //普通日志，根据日志级别打印
	
	public static String CLOG_SEQNO = "log_seqno";
	public static String CLOG_DATE = "log_date";
	public static String CLOG_TIME = "log_time";
	public static String CLOG_LEVEL = "log_level";
	
	public static String CLOG_LINENUM = "log_linenum";
	public static String CLOG_SESSIONID = "log_session_id";
	public static String CLOG_MARK = "log_mark";
	public static String CLOG_CREATE_TIME = "log_create_time";
	
	public static String CLOG_STATE = "log_state";
	public static String CLOG_SYS_CODE = "log_syscode";
	public static String CLOG_LOG_FILE = "log_file";
	public static String CLOG_LOG_DIR = "log_dir";
	
	public static String CLOG_THREAD_INFO = "log_thread";
	public static String CLOG_HOST_IP = "log_server_ip";
	public static String CONFIG_HOME = "home:";
	
	public static String prefix = "zl.";
	/**
	 * Built from prefix when the class initializes, giving zl.table, zl.column.fix and
	 * zl.column.map. Changing prefix later does not update them.
	 */
	public static String table = prefix + "table";
	public static String fix = prefix + "column.fix";
	public static String map = prefix + "column.map";
	
	/**
	 * Looked up once, when the class initializes, and reused from then on.
	 */
	public static String hostIp = ZLogUtils.getLocalIP();
	
	private Map<String,ZLogTableConfigModel> colMap; 
	private ZLogConfig logConfig;
	
	private static final class Holer
	{
		private static final ZLogGlobal config = new ZLogGlobal();
	}
	
	public static ZLogGlobal getInstance()
	{
		return  Holer.config;
	}
	
	public Map<String, ZLogTableConfigModel> getColMap() 
	{
		return colMap;
	}

	public void setColMap(Map<String, ZLogTableConfigModel> colMap) 
	{
		this.colMap = colMap;
	}

	public ZLogConfig getLogConfig() 
	{
		return this.logConfig;
	}

	public void setLogConfig(ZLogConfig logConfig) 
	{
		this.logConfig = logConfig;
	}
}
