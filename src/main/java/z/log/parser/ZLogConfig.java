/*
 * Mutable settings bean for the log parser. It holds the log4jPro and druidPro settings, the
 * system code, database connection values, the log directory and name, the host, the table
 * configuration, the charset, a log tag with its length, and an action output map. Nothing here
 * validates values or supplies defaults: every String and the map start null, and logTagLen starts
 * at 0, until a setter runs. Getters return the stored references as they are.
 */
package z.log.parser;

import java.util.Map;

public class ZLogConfig 
{
	private String log4jPro;
	private String druidPro;
	private String sysCode;
	private String dbType;
	private String dbDriver;
	private String dbUrl;
	private String user;
	private String password;
	/**
	 * logDir and logName are stored separately, and no path is built from them here.
	 */
	private String logDir;
	private String logName;
	
	
	private String hostIp;
	private String tableConf;
	private String charset;
	private String logTag;
	/**
	 * Stored independently of logTag, and nothing here derives it from the tag's length.
	 */
	private int logTagLen;
	
	/**
	 * The map is held by reference, not copied, so later changes by whoever passed it in show
	 * through getActionOut.
	 */
	private Map<String,String> actionOut;
	
	public String getDruidPro() 
	{
		return druidPro;
	}
	
	public String getLog4jPro() 
	{
		return log4jPro;
	}
	
	public void setLog4jPro(String log4jPro) 
	{
		this.log4jPro = log4jPro;
	}
	
	public void setDruidPro(String druidPro) 
	{
		this.druidPro = druidPro;
	}

	public String getSysCode() 
	{
		return sysCode;
	}

	public void setSysCode(String sysCode) 
	{
		this.sysCode = sysCode;
	}

	public String getDbType() 
	{
		return dbType;
	}

	public String getDbDriver() {
		return dbDriver;
	}

	public void setDbDriver(String dbDriver) {
		this.dbDriver = dbDriver;
	}

	public void setDbType(String dbType) 
	{
		this.dbType = dbType;
	}

	public String getDbUrl() 
	{
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) 
	{
		this.dbUrl = dbUrl;
	}

	public String getUser() 
	{
		return user;
	}

	public void setUser(String user) 
	{
		this.user = user;
	}

	public String getPassword() 
	{
		return password;
	}

	public void setPassword(String password) 
	{
		this.password = password;
	}

	public String getLogDir() 
	{
		return logDir;
	}

	public void setLogDir(String logDir) 
	{
		this.logDir = logDir;
	}

	public String getHostIp() 
	{
		return hostIp;
	}

	public void setHostIp(String hostIp) 
	{
		this.hostIp = hostIp;
	}

	public String getTableConf() 
	{
		return tableConf;
	}

	public void setTableConf(String tableConf) 
	{
		this.tableConf = tableConf;
	}

	public String getLogName() 
	{
		return logName;
	}

	public void setLogName(String logName) 
	{
		this.logName = logName;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getLogTag() {
		return logTag;
	}

	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	public int getLogTagLen() {
		return logTagLen;
	}

	public void setLogTagLen(int logTagLen) {
		this.logTagLen = logTagLen;
	}

	public Map<String, String> getActionOut() {
		return actionOut;
	}

	public void setActionOut(Map<String, String> actionOut) {
		this.actionOut = actionOut;
	}
}
