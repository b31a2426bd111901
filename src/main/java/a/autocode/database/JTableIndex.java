/*
 * Describes one table index by name, type code (U, P or G) and ordered column names, and checks
 * that every column it names exists in a JTableInfo's field list.
 */
package a.autocode.database;

import java.util.ArrayList;
import java.util.List;

public class JTableIndex {
	
	public static String TP_UNIQUE = "U";
	public static String TP_PRIMARY = "P";
	public static String TP_GENNERL = "G";
	
	
	private String name;
	private String type;

	private List<String> fieldList = new ArrayList<String>();
	
	public void addField(String filedName){
		fieldList.add(filedName);
	}
	
	/**
	 * Returns an error message for the first column not found, or null when all are found,
	 * including when the index lists no columns; names must match exactly, case included.
	 */
	public String check(JTableInfo tableCofing){
		for (int i = 0; i < this.fieldList.size(); i++) {
			String idxFd = this.fieldList.get(i);
			
			if(!findFieldName(tableCofing,idxFd)){
				return String.format("index field [%s] not found in table field list.",idxFd);
			}
		}
		return null;
	}
	
	private boolean findFieldName(JTableInfo tableCofing,String name){
		
		List<JTableField> fieldList = tableCofing.getFieldList();
		for (int i = 0; i < fieldList.size(); i++) {
			JTableField field = fieldList.get(i);
			if(field.getName().equals(name)){
				return true;
			}
		}
		
		return false;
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

	public List<String> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<String> fieldList) {
		this.fieldList = fieldList;
	}
}
