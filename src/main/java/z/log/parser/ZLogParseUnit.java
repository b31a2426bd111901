/*
 * Mutable record of one log file being parsed. It holds the file's directory, file pattern, name,
 * path and key, how far reading has got, and a state taken from the INIT to FINISHED constants.
 */
package z.log.parser;

public class ZLogParseUnit 
{
	public static int INIT = 1;
	public static int READING = 2;
	public static int FINISHING = 3;
	/**
	 * The state codes are 1 to 4. logstat starts at 0, which matches none of them until setLogstat
	 * is called.
	 */
	public static int FINISHED = 4;
	
	private String logdDir;
	private String fileExp;
	private String fileName;
	private String logPath;
	private String logKey;
	/**
	 * lineNum and readedCnt are stored separately, and nothing here keeps them in step.
	 */
	private long lineNum;
	private long readedCnt;
	private int logstat;
	
	public String getLogdDir() 
	{
		return logdDir;
	}
	
	public void setLogdDir(String logdDir) 
	{
		this.logdDir = logdDir;
	}
	
	public String getFileExp() 
	{
		return fileExp;
	}
	
	public void setFileExp(String fileExp) 
	{
		this.fileExp = fileExp;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
	}
	
	public String getLogPath() 
	{
		return logPath;
	}
	
	public void setLogPath(String logPath) 
	{
		this.logPath = logPath;
	}
	
	public long getLineNum() 
	{
		return lineNum;
	}
	
	public void setLineNum(long lineNum) 
	{
		this.lineNum = lineNum;
	}
	
	public long getReadedCnt() 
	{
		return readedCnt;
	}
	
	public void setReadedCnt(long readedCnt) 
	{
		this.readedCnt = readedCnt;
	}
	
	public int getLogstat() 
	{
		return logstat;
	}
	
	public void setLogstat(int logstat) 
	{
		this.logstat = logstat;
	}

	public String getLogKey() 
	{
		return logKey;
	}

	public void setLogKey(String logKey) 
	{
		this.logKey = logKey;
	}
}
