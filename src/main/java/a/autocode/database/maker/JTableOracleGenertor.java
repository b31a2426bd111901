/*
 * Turns a parsed table description into Oracle DDL text. It emits a create table statement and
 * index statements with the tablespace clause left as an SQL comment. It also emits separate
 * comment on statements for the table and every column, and alter statements for columns marked to
 * be added or modified. fieldSqlType maps each field to VARCHAR2 or NUMBER and throws a
 * RuntimeException for any other type, which stops whichever statement is being built. The table
 * is fixed at construction and every show method reads it afresh, so they may be called in any
 * order.
 */
package a.autocode.database.maker;

import a.autocode.database.JTableField;
import a.autocode.database.JTableIndex;
import a.autocode.database.JTableInfo;
import a.autocode.utils.QStringUtils;

/**
 * @apiNote     Oracle数据库脚本生成器
 */
public class JTableOracleGenertor implements JITableSQLGenertor
{ 
	private JTableInfo tableInfo; 
	
	public JTableOracleGenertor(JTableInfo config)
	{
		this.tableInfo = config;
	} 
	/**
	 * @apiNote  	create sql
	 */
	public String showCreateSql() 
	{ 
		String createSql = String.format("create table %s\n(\t\n%s);\n", tableInfo.getName(),createFieldsSql());
		return createSql;
	} 
	
	
	private String createFieldsSql()
	{		
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.tableInfo.getFieldList().size(); i++) 
		{  
			JTableField fd = this.tableInfo.getFieldList().get(i); 
			// Unlike the MySQL variant, no inline comment is emitted here; Oracle column comments
			// come from showCommentSql.
			sb.append(" ").append(fd.getName()).append("\t").append(fieldSqlType(fd));
			if (fd.isRequired()) 
			{
				sb.append(" not null");
			} 
			// A comma follows every column but the last, keeping the list valid for any field
			// count.
			if (i != this.tableInfo.getFieldList().size() - 1) 
			{ 
				sb.append(","); 
			}
			sb.append("\n"); 
		}
		return sb.toString();
	} 
	
	/**
	 * @apiNote  	create index
	 */
	public String showIndexSql()
	{ 
		StringBuilder strBuff = new StringBuilder(); 
		String bigName = this.tableInfo.getName();   
		for (int row = 0; row < this.tableInfo.getIndexList().size(); row++) 
		{ 
    		JTableIndex index = this.tableInfo.getIndexList().get(row);
    		if(QStringUtils.isEmpty(index.getType()))
    		{
    			continue;
    		} 
    		String[]fds = index.getFieldList().toArray(new String[index.getFieldList().size()]);
    		String fdsStr = QStringUtils.concat(",", fds);
    		
    		String indexType = index.getType().toUpperCase();
    		if(indexType.startsWith(JTableIndex.TP_PRIMARY))
    		{
    			strBuff.append("alter table ").append(bigName).append(" add primary key (");
        		// Text after -- is an SQL line comment, so the statement runs as written and the
        		// using index and tablespace placeholders take effect only if moved before the
        		// semicolon and filled in.
        		strBuff.append(fdsStr).append("); -- using index INDEX_NAME tablespace INDEX_TABLESPACE_NAME;\n");
    		}
    		else if(indexType.startsWith(JTableIndex.TP_UNIQUE))
    		{
    			strBuff.append("create unique index ").append(index.getName()).append(" on ").append(bigName).append("(");
        		strBuff.append(fdsStr).append("); -- tablespace INDEX_TABLESPACE_NAME; \n");
    		}
    		else if(indexType.startsWith(JTableIndex.TP_GENNERL))
    		{ 
    			strBuff.append("create index ").append(index.getName()).append(" on ").append(bigName).append("(");
        		strBuff.append(fdsStr).append("); -- tablespace INDEX_TABLESPACE_NAME; \n");
    		}
		}
		
		return strBuff.toString(); 
	}
	
	/**
	 * @apiNote  	create comment
	 */
	public String showCommentSql() 
	{ 
		StringBuilder sb = new StringBuilder(); 
		// The table's Chinese name becomes its comment, with single quotes doubled so a value like
		// it's stays inside the literal; each column then gets its Chinese name and description
		// joined by a space.
		sb.append("comment on table ").append(this.tableInfo.getName()).append("\n is '")
		  .append(this.tableInfo.getChName().replace("'", "''")).append("';").append("\n\n"); 
		
		for (int i = 0; i < this.tableInfo.getFieldList().size(); i++) 
		{  
			JTableField fd = this.tableInfo.getFieldList().get(i); 
			sb.append("comment on column ").append(this.tableInfo.getName()).append(".")
			.append(fd.getName()).append("\n is '")
			.append(fd.getChName().replace("'", "''")).append(" ")
			.append(fd.getDesc().replace("'", "''")).append("';\n"); 
		}
		return sb.toString();
	} 

	public static String fieldSqlType(JTableField field)
	{
		if (JTableField.TP_STRING.equals(field.getType())) 
        {   
            return "VARCHAR2(" + field.getLength() + ")";  
        } 
		else if (JTableField.TP_NUMBER.equals(field.getType())) 
        {   
            // The decimal point becomes the precision and scale comma: length 10.2 gives
            // NUMBER(10,2) and 8 gives NUMBER(8).
            return "NUMBER(" + field.getLength().replace('.', ',') + ")";  
        } 
        else 
        { 
            throw new RuntimeException("type map error " + field.getName() + " " + field.getType()); 
        }
	}

	/**
	 * @apiNote  	更新字段说明
	 */
	@Override
	public String showFieldUpdateSql()
	{
		StringBuilder strBuff = new StringBuilder();
		for (int row = 0; row < this.tableInfo.getFieldList().size(); row++) 
		{ 
    		JTableField field = this.tableInfo.getFieldList().get(row);
    		if(QStringUtils.isEmpty(field.getActionType()))
    		{
    			continue;
    		} 
			
    		String actionType = field.getActionType().toUpperCase();
    		// Blank actions and actions not starting with the add or modify prefix produce no
    		// statement; add is tested first.
    		if(!actionType.startsWith(JTableField.ACTION_ADD) && !actionType.startsWith(JTableField.ACTION_MODIFY))
    		{
    			continue;
    		}
    		strBuff.append("alter table ").append(this.tableInfo.getName());
    		
    		if(actionType.startsWith(JTableField.ACTION_ADD))
    		{ 
        		// Oracle wraps the column definition in parentheses here; no comment or not null
        		// is carried, so a column's comment still comes only from showCommentSql.
        		strBuff.append(" add ( ").append(field.getName()).append(" ").append(fieldSqlType(field))
        		.append(" );\n");  
    		}
    		else if(actionType.startsWith(JTableField.ACTION_MODIFY))
    		{ 
        		strBuff.append(" modify ( ").append(field.getName()).append(" ").append(fieldSqlType(field))
        		.append(" );\n");  
    		} 
		}
		
		return strBuff.toString();
	}
}
