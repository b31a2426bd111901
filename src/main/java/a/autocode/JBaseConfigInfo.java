/*
 * Collects the settings and field definitions for one generated bean pair. String settings sit in
 * typed fields or in confMap, and fields are routed into a request list and a response list. A
 * caller first sets action to one of the ACT_ modes and then feeds JBaseFieldInfo entries to
 * addField, which appends them at top level or as children of the latest top-level entry.
 * getBeanTypeName and getBeanOutDir derive the generated class name and output directory from
 * beanName, beanPackage and srcPath.
 */
package a.autocode;

import a.autocode.utils.QStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JBaseConfigInfo {
    /**
     * Directive names; they are plain mutable statics, and nothing in this class reads them, so
     * they carry no behaviour here.
     */
    public static String CMD_SRC_PATH="SRC_PATH";
    public static String CMD_QAUTO_PATH="QAUTO_PATH";
    public static String CMD_BEAN_PACKAGE="BEAN_PACKAGE";
    public static String CMD_BEAN_TEMP_PATH="BEAN_TEMP_PATH";
	public static String CMD_PORT_PATH="PORT_PATH";
	public static String CMD_PORT_BACKUP_PATH="PORT_BACKUP_PATH";
	public static String CMD_SETTERS_GRP="SETTERS_GRP";
	public static String CMD_GETTERS_GRP="GETTERS_GRP";
	public static String CMD_MDLCODE="MDLCODE";
    public static String CMD_BEAN_NAME="BEAN_NAME";
	public static String CMD_VERSION="VERSION";
    public static String CMD_BEAN_DESC="BEAN_DESC";
	public static String CMD_REMARK="REMARK";
	public static String CMD_REQUEST="REQUEST";
	public static String CMD_RESPONSE="RESPONSE";
    public static String CMD_LIST_START="LIST_START";
    public static String CMD_LIST_END="LIST_END";
	public static String CMD_APPNAME="APPNAME";
    public static String CMD_END="END";

    /**
     * Current parse mode consulted by addField; it starts at ACT_NOACTION, so fields are rejected
     * until a caller switches it to one of the parse modes.
     */
    public int action=0;
	public static final int ACT_NOACTION=0;
    public static final int ACT_PARSE_REQ =1;
    public static final int ACT_PARSE_REQ_LIST=2;
    public static final int ACT_PARSE_RSP=3;
    public static final int ACT_PARSE_RSP_LIST=4;

	/**
	 * Defaults to SAVE_TYPE_FILE; setSaveType accepts any string without checking it against the
	 * two constants.
	 */
	private String saveType="file";
	public static final String SAVE_TYPE_FILE="file";
	public static final String SAVE_TYPE_LIST="list";

    public static final String BEAN_TYPE_REQ ="Req";
	public static final String BEAN_TYPE_RSP="Rsp";
	
    private String srcPath;
	private String qautoPath;
    private String beanPackage;
    private String beanTemplatePath;
    private String portPath;
    private String portBackupPath;
	private boolean setterCode;
	private boolean getterCode;
	private String mdlCode;
    
    /**
     * Free-form settings keyed by name; putConfValue overwrites any earlier value for the same
     * key, and getConfValue returns null for a key never put.
     */
    public Map<String,String> confMap=new HashMap<String,String>();
    
    public void putConfValue(String k, String v){
    	confMap.put(k, v);
    }
    public String getConfValue(String k){
    	return confMap.get(k);
    }

    private String beanName;
    private String beanDesc;
    private String version;
    private String remark;
    private String appName;
    
    /**
     * Joins beanName and type, each passed through QStringUtils.bigFirstCase, then appends Model;
     * the BEAN_TYPE_ constants are the type values defined here, and
     * JBaseFieldInfo.javaListBeanTypeName builds list element names by the same pattern with the
     * field name inserted before Model.
     */
    public String getBeanTypeName(String type){
    	return QStringUtils.bigFirstCase(beanName) + QStringUtils.bigFirstCase(type) + "Model";
    }
    
    /**
     * Builds srcPath, then src, then the package with dots turned into separators; for srcPath /w
     * and beanPackage a.b on a system using '/' the result is /w/src/a/b. beanPackage must be set
     * first, otherwise replace throws NullPointerException.
     */
    public String getBeanOutDir(){
		return getSrcPath() + File.separator + "src" + File.separator
				+ beanPackage.replace(".", File.separator);
    }
    
    /**
     * Top-level request and response fields; entries of LIST type hold their own children in
     * fieldList.
     */
    protected List<JBaseFieldInfo> reqList=new ArrayList<JBaseFieldInfo>();
    protected List<JBaseFieldInfo> rspList=new ArrayList<JBaseFieldInfo>();
    
    /**
     * Stores fd according to action: the plain modes append to reqList or rspList, while the LIST
     * modes append to the fieldList of the last entry already in that list. A list field must
     * therefore be added in plain mode before switching to its LIST mode; with an empty list,
     * get(-1) throws IndexOutOfBoundsException. Returns false, storing nothing, only in
     * ACT_NOACTION.
     */
    public boolean addField(JBaseFieldInfo fd){
    	switch(action){
    	case ACT_NOACTION:
    		System.out.println("not prepared yet.");
    		return false;
    	case ACT_PARSE_REQ:
    		reqList.add(fd);
    		break;
    	case ACT_PARSE_REQ_LIST:
    		reqList.get(reqList.size()-1).fieldList.add(fd);
    		break;
    	case ACT_PARSE_RSP:
    		rspList.add(fd);
    		break;
    	case ACT_PARSE_RSP_LIST:
    		rspList.get(rspList.size()-1).fieldList.add(fd);
    		break;
    	}
    	return true;
    }

	public String getBeanPackage() {
		return beanPackage;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setBeanPackage(String beanPackage) {
		this.beanPackage = beanPackage;
	}

	public String getQautoPath() {
		return qautoPath;
	}

	public void setQautoPath(String qautoPath) {
		this.qautoPath = qautoPath;
	}



	public String getSrcPath() {
		return srcPath;
	}

	public void setSrcPath(String srcPath) {
		this.srcPath = srcPath;
	}

	public int getAction() {
		return action;
	}



	public void setAction(int action) {
		this.action = action;
	}



	public String getBeanTemplatePath() {
		return beanTemplatePath;
	}



	public void setBeanTemplatePath(String beanTemplatePath) {
		this.beanTemplatePath = beanTemplatePath;
	}



	public String getPortPath() {
		return portPath;
	}



	public void setPortPath(String portPath) {
		this.portPath = portPath;
	}



	public String getPortBackupPath() {
		return portBackupPath;
	}



	public void setPortBackupPath(String portBackupPath) {
		this.portBackupPath = portBackupPath;
	}



	public String getBeanName() {
		return beanName;
	}



	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}



	public String getBeanDesc() {
		return beanDesc;
	}



	public void setBeanDesc(String beanDesc) {
		this.beanDesc = beanDesc;
	}



	/**
	 * Returns the live list, so changes callers make show up here, and later addField calls go
	 * into whatever list setReqList installed.
	 */
	public List<JBaseFieldInfo> getReqList() {
		return reqList;
	}



	public void setReqList(List<JBaseFieldInfo> reqList) {
		this.reqList = reqList;
	}



	public List<JBaseFieldInfo> getRspList() {
		return rspList;
	}



	public void setRspList(List<JBaseFieldInfo> rspList) {
		this.rspList = rspList;
	}



	public String getSaveType() {
		return saveType;
	}



	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}



	public boolean isSetterCode() {
		return setterCode;
	}



	public void setSetterCode(boolean setterCode) {
		this.setterCode = setterCode;
	}



	public boolean isGetterCode() {
		return getterCode;
	}



	public void setGetterCode(boolean getterCode) {
		this.getterCode = getterCode;
	}



	public String getVersion() {
		return version;
	}



	public void setVersion(String version) {
		this.version = version;
	}



	public String getRemark() {
		return remark;
	}



	public void setRemark(String remark) {
		this.remark = remark;
	}



	public String getMdlCode() {
		return mdlCode;
	}



	public void setMdlCode(String mdlCode) {
		this.mdlCode = mdlCode;
	}

}
