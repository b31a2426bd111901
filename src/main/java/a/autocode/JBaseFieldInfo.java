/*
 * Describes one field of a request or response bean by its name, a type code with a length, and
 * child fields when it is a LIST, and renders it as source text. cnv2JavaType and cnv2AppleType
 * map the type code and length to a Java or Objective-C type. javaFormat, appleFormat,
 * javaProtertyString and javaCallSetString wrap that type and the name, passed through
 * QStringUtils, into declarations, accessors or a setter call. The static maps register the
 * accepted type and required codes.
 */
package a.autocode;

import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JBaseFieldInfo {
	public static String TP_STRING = "S";
	public static String TP_INT = "N10";
	public static String TP_DOUBLE = "N10.2";
	public static String TP_LIST = "LIST";
	public static String TP_NUMBER="N";
	
	public static String OK="OK";
	/**
	 * Accepted type codes (S, N, LIST) and required flags (Y, N), each mapped to OK so that a
	 * non-null lookup marks a code as accepted; N10 and N10.2 are not registered.
	 */
	public static Map<String, String> typeMap = new HashMap<String, String>();
	public static Map<String, String> requiredMap=new HashMap<String, String>();
	
	public static String REQUIRED_YES="Y";
	public static String REQUIRED_NO="N";
	static{
		typeMap.put("S", OK);
		typeMap.put("N", OK);
		typeMap.put(TP_LIST, OK);
		requiredMap.put(REQUIRED_NO, OK);
		requiredMap.put(REQUIRED_YES, OK);
	}

	public JBaseFieldInfo() {
	}

	public JBaseFieldInfo(String fieldName) {
		this();
		name = fieldName;
	}

	protected String name;
	protected String type;
	protected String length;
	protected String chName;
	protected String desc;
	protected boolean required;
	/**
	 * Stays -1 until setSeqno assigns a position.
	 */
	private int seqno=-1;
	
	/**
	 * Children of a LIST field; JBaseConfigInfo.addField fills it in its LIST modes.
	 */
	public List<JBaseFieldInfo> fieldList=new ArrayList<JBaseFieldInfo>();

	public boolean isList() {
		return TP_LIST.equals(this.type);
	}
	
	public String javaFormat(String beanName, String beanType){
		return "private " + cnv2JavaType(beanName, beanType) + " "
				+ QStringUtils.lowFirstCase(name);
	}
	/**
	 * Chooses the Java type by type code: S gives String, LIST gives a List of the element class
	 * from javaListBeanTypeName, and N looks at length, so 12.2 gives double, 8 gives int and 12
	 * gives long. For N, length must be set, and must be numeric unless it has a dot, or parseInt
	 * throws. An unrecognised or null type prints an error and returns an empty string.
	 */
	public String cnv2JavaType(String nameKey, String beanType) {
		if (TP_STRING.equals(this.type))
			return "String";
		else if (TP_LIST.equals(this.type))
			return "List<" + javaListBeanTypeName(nameKey,beanType) + ">";
		else if( TP_NUMBER.equals(this.type)){
			if(this.length.indexOf(".")!=-1){
				return "double";
			}
			else{
				if(Integer.parseInt(this.length)<10)
					return "int";
				else
					return "long";
			}
		}
		else if (TP_INT.equals(this.type + this.length))
			return "int";
		else if (TP_DOUBLE.equals(this.type + this.length))
			return "double";
		else
			System.out.println("ERROR:invalid type for field:" + this.type+" "+this.name);
		return "";
		
	}
	
	/**
	 * Numeric type codes get an assign property and all others get copy; type must not be null
	 * because equals is called on it.
	 */
	public String appleFormat(String beanName,String beanType){
		if(type.equals(TP_NUMBER)||type.equals(TP_INT)||type.equals(TP_DOUBLE))
			return "@property (nonatomic, assign) " + cnv2AppleType(beanName, beanType) + " " + QStringUtils.lowFirstCase(this.name);
		else
			return "@property (nonatomic, copy) " + cnv2AppleType(beanName, beanType) + " " + QStringUtils.lowFirstCase(this.name);
	}
	
	public String obtBeanFieldName(){
		return QStringUtils.lowFirstCase(this.name);
	}
	
	/**
	 * Same branching as cnv2JavaType but with Objective-C types; for N without a dot both width
	 * branches give NSInteger, so length only has to parse as a number.
	 */
	public String cnv2AppleType(String nameKey, String beanType){
		if (TP_STRING.equals(this.type))
			return "NSString* ";
		else if (TP_LIST.equals(this.type))
			return "NSArray* ";
		else if( TP_NUMBER.equals(this.type)){
			if(this.length.indexOf(".")!=-1){
				return "double";
			}
			else{
				if(Integer.parseInt(this.length)<10)
					return "NSInteger";
				else
					return "NSInteger";
			}
		}
		else if (TP_INT.equals(this.type + this.length))
			return "NSInteger";
		else if (TP_DOUBLE.equals(this.type + this.length))
			return "double";
		else
			System.out.println("ERROR:invalid type for field:" + this.type+" "+this.name);
		return "";
	}
	
	/**
	 * Emits a tab-indented getter and setter; the body uses lowFirstCase on the name just as
	 * javaFormat does, so the generated accessors reference the declared field.
	 */
	public String javaProtertyString(String nameKey, String type){
		StringBuffer sb=new StringBuffer();
		sb.append("\tpublic " + cnv2JavaType(nameKey,type)
				+ " get" + QStringUtils.bigFirstCase(this.name) + "( ) {\n\t\treturn "
				+ QStringUtils.lowFirstCase(this.name) + ";\n\t}\n\n");
		sb.append("\tpublic void set" + QStringUtils.bigFirstCase(this.name)
				+ "(" + cnv2JavaType(nameKey,type) + " arg0 ) {\n\t\t" + QStringUtils.lowFirstCase(this.name)
				+ " = arg0;\n\t}\n\n");
		return sb.toString();
	}
	
	/**
	 * Produces a setter call passing null, followed by a trailing line comment carrying chName and
	 * desc; nameKey and type are not used.
	 */
	public String javaCallSetString(String objName,String nameKey, String type){
		StringBuffer sb=new StringBuffer();
		sb.append(objName + ".set" + QStringUtils.bigFirstCase(this.name) + "(null);")
		.append("\t\t\t//").append(this.chName).append(" ").append(desc);
		return sb.toString();
	}

	/**
	 * Element class name for a LIST field: nameKey, type and the field name, each through
	 * bigFirstCase, then Model.
	 */
	public String javaListBeanTypeName(String nameKey, String type) {
		return QStringUtils.bigFirstCase(nameKey) + QStringUtils.bigFirstCase(type) + QStringUtils.bigFirstCase(this.name) + "Model";
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String fieldDesc) {
		this.desc = fieldDesc;
	}

	public String getChName() {
		return chName;
	}

	public void setChName(String chName) {
		this.chName = chName;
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

	public List<JBaseFieldInfo> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<JBaseFieldInfo> fieldList) {
		this.fieldList = fieldList;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	/**
	 * Logs chName, never set here, next to the desc just assigned.
	 */
	public static void main(String[] args) {
		JBaseFieldInfo field=new JBaseFieldInfo();
		field.setDesc("名字第三方 你好:sldfjlsjdf sljfdklj-sdlfkjl");
		QLogUtils.log("chName=%s,desc=%s", field.getChName(), field.getDesc());
	}
}
