/*
 * Holds a table definition (name, display name, description, fields and indexes) and validates it
 * before SQL is generated. check applies its rules in order and returns the first error message or
 * null. A missing or too-short required column throws a RuntimeException instead of returning a
 * message. Column lookups scan the field list in insertion order with exact matching.
 */
package a.autocode.database;

import a.autocode.utils.QStringUtils;

import java.util.ArrayList;
import java.util.List;

public class JTableInfo {
	
	/**
	 * Allowed table-name prefixes; checkTableName accepts a name starting with any of these five.
	 */
	public static String TABLE_TYPE_BS = "bs_";
	public static String TABLE_TYPE_PM = "pm_";
	public static String TABLE_TYPE_JN = "jn_";
	public static String TABLE_TYPE_SLOG = "slog_";
	public static String TABLE_TYPE_ELOG = "elog_";
	
	private String name;
	private String type;
	private String chName;
	private String desc;
	private String creator;
	private String mldName;

	private String sqlOutDir;
	
	private List<JTableField> fieldList = new ArrayList<JTableField>();
	private List<JTableIndex> indexList = new ArrayList<JTableIndex>();
	

	public void addFiled(JTableField filedItem){
		this.fieldList.add(filedItem);
	}
	
	public void addIndex(JTableIndex indexItem){
		this.indexList.add(indexItem);
	}
	

	public String check(){
		if(!checkTableName(name)){
			return new StringBuilder()
			.append("table name must start with pm_,bs_ or jn_")
			.append(",such as bs_user_info.")
			.append("your prefix is ").append(name)
			.toString();
		}
		// Runs after the prefix check, so upper case inside the prefix already fails there; this
		// catches names such as bs_User.
		if(!name.toLowerCase().equals(name)){
			return "table name must be lower-case letters such as jn_transfer_list";
		}
		// A name that passed the prefix check is already non-empty, so in practice this enforces
		// chName.
		if(QStringUtils.isAnyOfEmpty(name,chName)){
			return "table name,chinese-name must be input";
		}
		// A table with no indexes only gets a warning, and validation continues.
		if(indexList.size() == 0){
			System.err.println("-- WARN:you should create index.");
		}
		
		String errMsg = checkRequiedFields();
		if(errMsg != null){
			return errMsg;
		}
		
		return null;
	}

	private boolean checkTableName(String tbName){
		
		String[] tbs = new String[]{
				TABLE_TYPE_BS,TABLE_TYPE_PM,TABLE_TYPE_JN,
				TABLE_TYPE_SLOG,TABLE_TYPE_ELOG
				};
		for (int i = 0; i < tbs.length; i++) {
			if(tbName.startsWith(tbs[i])){
				return true;
			}
		}
		return false;
	}
	
	
	private String checkRequiedFields(){
		
		// Uses the first three characters. bs_ and jn_ tables need create_date of length at least
		// 10, create_time of 8 and rouid of 32, and pm_ tables need state of 4. slog_ and elog_
		// give "slo" and "elo", so they get no column check. A length that is not a number makes
		// parseInt throw NumberFormatException.
		String tbPrefix = name.substring(0,3).toLowerCase();
		if(QStringUtils.isEqualAny(tbPrefix,TABLE_TYPE_BS,TABLE_TYPE_JN)){
			
			JTableField dateFd = findField("create_date");
			if(dateFd == null || Integer.parseInt(dateFd.length) < 10){
				throw new RuntimeException(
						"field [ create_date  S  10 ] is required.");
			}
			
			JTableField timeFd = findField("create_time");
			if(timeFd == null || Integer.parseInt(timeFd.length) < 8){
				throw new RuntimeException(
						"field [ create_time  S  8 ] is required.");
			}

			JTableField rowidFd = findField("rouid");
			if(rowidFd == null || Integer.parseInt(rowidFd.length) < 32){
				throw new RuntimeException(
						"field [ rouid  S  32 ] is required.");
			}
		}else if(QStringUtils.isEqualAny(tbPrefix,TABLE_TYPE_PM)){

			JTableField stateFd = findField("state");
			if(stateFd == null || Integer.parseInt(stateFd.length) < 4){
				throw new RuntimeException(
						"field [ state  S  4 ] is required.");
			}
			
		}
		
		return null;
	}

	/**
	 * Returns the first field whose name equals the argument, or null when none does.
	 */
	public JTableField findField(String name){
		for (int i = 0; i < this.fieldList.size(); i++) {
			JTableField field = this.fieldList.get(i);
			if(field.getName().equals(name)){
				return field;
			}
		}
		return null;
	}
	
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getChName() {
		return chName;
	}
	public void setChName(String chName) {
		this.chName = chName;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCreator() {
		return creator;
	}
	public void setCreator(String creator) {
		this.creator = creator;
	}
	public String getMldName() {
		return mldName;
	}
	public void setMldName(String mldName) {
		this.mldName = mldName;
	}
	public List<JTableField> getFieldList() {
		return fieldList;
	}
	public void setFieldList(List<JTableField> fieldList) {
		this.fieldList = fieldList;
	}
	public List<JTableIndex> getIndexList() {
		return indexList;
	}
	public void setIndexList(List<JTableIndex> indexList) {
		this.indexList = indexList;
	}
	public String getSqlOutDir() {
		return sqlOutDir;
	}
	public void setSqlOutDir(String sqlOutDir) {
		this.sqlOutDir = sqlOutDir;
	}
}
