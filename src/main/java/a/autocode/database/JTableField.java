/*
 * Holds one table column's settings, and check validates them, returning an error message or null
 * when the field passes.
 */
package a.autocode.database;

import a.autocode.utils.QStringUtils;

public class JTableField {

	/**
	 * The two type codes check accepts; the comparison uses these fields' current values.
	 */
	public static String TP_STRING = "S";
	public static String TP_NUMBER = "N";

	public static String REQUIRED_YES = "Y";

	public static String ACTION_ADD = "A";
	public static String ACTION_MODIFY = "M";

	private String name;
	private String chName;
	private String type;
	/**
	 * Kept as text; check requires it to be given but never parses it as a number.
	 */
	String length;
	private boolean required;
	private String desc;
	private String refer;
	private String actionType;

	/**
	 * Reports the first rule broken: name, type and length must all be given, then type must equal
	 * S or N; e.g. name "x" with type "D" yields "field [x]:type must be S or N,your type is D.";
	 * required, desc, refer and actionType are not checked.
	 */
	public String check(){
		if(QStringUtils.isAnyOfEmpty(name,type,length)){
			return String.format("field [%s]:name,type,length must be input.",name);
		}
		if(!QStringUtils.isEqualAny(type,TP_STRING,TP_NUMBER)){
			return String.format("field [%s]:type must be %s or %s,your type is %s.",name,TP_STRING,TP_NUMBER,type);
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRefer() {
		return refer;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
