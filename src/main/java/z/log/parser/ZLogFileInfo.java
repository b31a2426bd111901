/*
 * Plain holder describing one log file by its File, a name, a key and a rename flag, with getters
 * and setters but no checks; rename starts false.
 */
package z.log.parser;

import java.io.File;

public class ZLogFileInfo 
{
	private File logFile;
	private String fileName;
	private String fileKey;
	private boolean rename;
	
	public File getLogFile() 
	{
		return logFile;
	}
	
	public void setLogFile(File logFile) 
	{
		this.logFile = logFile;
	}
	
	public String getFileName() 
	{
		return fileName;
	}
	
	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
	}
	
	public String getFileKey() 
	{
		return fileKey;
	}
	
	public void setFileKey(String fileKey) 
	{
		this.fileKey = fileKey;
	}
	
	public boolean isRename() 
	{
		return rename;
	}
	
	public void setRename(boolean rename) 
	{
		this.rename = rename;
	}
}
