/*
 * Builds Java source text that creates a bean for a parsed table and calls one setter per column.
 * A few known column names get fixed expression strings and every other column gets null. The
 * table must be supplied through setTableConfig before showSetCode is called.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableField;
import a.autocode.database.JTableInfo;
import a.autocode.database.JTableUtils;
import a.autocode.utils.QStringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JTableMethodGenerator 
{ 
	private JTableInfo tableConfig;  
	
	/**
	 * Keyed by the exact column name, and a HashMap lookup is case-sensitive, so ROUID in upper
	 * case would get null.
	 */
	private static Map<String, String> fdMap = new HashMap<String, String>();

	static
	{
		fdMap.put("rouid", "JRandomUtil.getSeqNo()");
		fdMap.put("create_date", "JDateUtil.todayStr(JDateUtil.FMT_YMD)");
		fdMap.put("create_time", "JDateUtil.todayStr(JDateUtil.FMT_HMS)");
	}
  
	/**
	 * @apiNote  	show set code
	 */
	public String showSetCode() 
	{ 
		StringBuilder strBuff = new StringBuilder(); 
		String beanName = JTableUtils.cnvUnderLine2Hump(tableConfig.getName());
		strBuff.append("\t").append(beanName).append(" dataModel = new ").append(beanName).append("();\n");
		List<JTableField> fdList = tableConfig.getFieldList();
		// Each field yields one line, e.g. column create_time gives dataModel.set followed by
		// bigFirstCase of create_time, with ( JDateUtil.todayStr(JDateUtil.FMT_HMS) ) as its
		// argument.
		for (int i = 0; i < fdList.size(); i++) 
		{
			JTableField field = fdList.get(i);
			String value = fdMap.get(field.getName());
			value = value == null ? "null" : value;
			strBuff.append("\tdataModel.set").append(QStringUtils.bigFirstCase(field.getName()))
			.append("( ").append(value).append(" );\n"); 
		}
		return strBuff.toString();
	} 
	
	//getter and setter方法
	public JTableInfo getTableConfig() 
	{
		return tableConfig;
	} 
	public void setTableConfig(JTableInfo tableConfig) 
	{
		this.tableConfig = tableConfig;
	}
	
}
