/*
 * Contract for a line reader that is initialized from a stream provider and has a line counter
 * callers can read and reset.
 */
package z.log.parser;

import java.io.IOException;

import z.log.parser.impl.ZLogFileStreamProvider;

public interface IZLogReader 
{
	public void init(ZLogFileStreamProvider streamProvider) throws IOException;
	
	public String readLine() throws IOException;
	
	public void close();
	
	public long getLineNum();
	
	public void setLineNum(long lineNum);
}
