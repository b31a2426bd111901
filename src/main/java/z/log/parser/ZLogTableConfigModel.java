/*
 * Column setup for one table: its name plus fix and map column-name arrays, which are stored and
 * returned by reference without copying.
 */
package z.log.parser;

public class ZLogTableConfigModel 
{
	private String table;
	private String[] fixColumns;
	private String[] mapColumns;
	
	public String getTable() 
	{
		return table;
	}
	
	public void setTable(String table) 
	{
		this.table = table;
	}
	
	public String[] getFixColumns() 
	{
		return fixColumns;
	}
	
	public void setFixColumns(String[] fixColumns) 
	{
		this.fixColumns = fixColumns;
	}
	
	public String[] getMapColumns() 
	{
		return mapColumns;
	}
	
	public void setMapColumns(String[] mapColumns) 
	{
		this.mapColumns = mapColumns;
	}
}
