/*
 * Generates ICOP request and response bean code from a config file, and optionally an ICOP service
 * class and a backup of the port file. make runs the steps in a fixed order: parsing the config
 * (which fills ICOPConfigInfo through parseCmd), generating bean code through the base class
 * (which calls the getTempKeyValue and doTmplReplace hooks), building the service from a template
 * when make_service is set, then the backup. generateICOPService relies on hasResponse, which only
 * the earlier bean-generation step sets.
 */
package a.autocode.icop.maker;

import a.autocode.JBaseFieldInfo;
import a.autocode.JBaseServiceMaker;
import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class ICOPServiceMaker extends JBaseServiceMaker{
	private static final String TMP_ROOT_ELEMENT  = "@XmlRootElement";
	private static final String PL_XML_ROOT   = "__XML_ROOT__";
	/**
	 * Set by doTmplReplace during genAutoCode and never reset in this class, so they reflect every
	 * template this instance has processed.
	 */
	private boolean hasRequest  = false;
	private boolean hasResponse = false;
	
	/**
	 * Only when true does make also write the service class.
	 */
	public boolean make_service =false;
	
	public ICOPServiceMaker(String confpath, String charset){
		super(confpath,charset);
		this.config = new ICOPConfigInfo();
	}
	
	/**
	 * An IOException from any step stops the remaining steps and returns false; a false return
	 * from generateICOPService does not.
	 */
	public boolean make(){
		try {
			doParseConfFile();
			genAutoCode();
			if(make_service){
				generateICOPService();
			}
			doPortFileBackup();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	@Override
	protected boolean parseCmd(String name, String value, String newValue){
		ICOPConfigInfo icopConfig = (ICOPConfigInfo)this.config;
		if(ICOPConfigInfo.CMD_SERVICE_PACKAGE.equals(name)){
			icopConfig.setServicePackage(newValue);
		}
		else if(ICOPConfigInfo.CMD_SERVICE_TEMP.equals(name)){
			icopConfig.setServiceTempl(newValue);
		}
		else if(ICOPConfigInfo.CMD_TRANS_CODE.equals(name)){
			//交易码直接设置为生成的beanName
			icopConfig.setBeanName(value);
			icopConfig.setTransCode(value);
		}
		return true;
	}
	
	@Override
	protected Map<String,String> getTempKeyValue(JBaseFieldInfo field, String beanName, String type) {
		Map<String,String> valMap = new HashMap<String,String>();
		StringBuffer fields = new StringBuffer();
				
		// Each field yields a comment line with its getChName and description followed by its
		// declaration, and its accessor block is prefixed with an @XmlElement annotation carrying
		// the field's name.
		fields.append("\t//").append(field.getChName()).append(" ").append(field.getDesc()).append("\n");
		fields.append("\t").append(field.javaFormat(beanName, type)).append(";").append("\n\n");
				
		StringBuffer props = new StringBuffer();
		props.append(String.format("\t@XmlElement(name=\"%s\")\n", field.getName()));
		
		props.append(field.javaProtertyString(beanName, type));
		
		valMap.put(PL_BEAN_FIELDS, 	  fields.toString());
		valMap.put(PL_BEAN_PROPS, 	  props.toString());
		return valMap;
	}
	
	@Override
	protected String doTmplReplace(int level, String template, String beanTypeName, String type, Map<String, String> priMap){
		// Only the top-level template (level 0) keeps @XmlRootElement; nested levels get it
		// commented out.
		if(level != 0){
			template = template.replace(TMP_ROOT_ELEMENT, 	 "//"+ TMP_ROOT_ELEMENT);
		}
		// Any type other than "Req" counts as a response, e.g. "Rsp" sets hasResponse and makes
		// the XML root Response.
		if("Req".equals(type)){
			hasRequest = true;
			template = template.replaceAll(PL_XML_ROOT, "Request");
		}
		else{
			hasResponse = true;
			template = template.replaceAll(PL_XML_ROOT, "Response");
		}
		return template;
	}
	
	public boolean generateICOPService() throws FileNotFoundException{
		ICOPConfigInfo icopConfig = (ICOPConfigInfo)this.config;
		
		String filepath = icopConfig.getServiceDir() +
					File.separator + icopConfig.getBeanName() +"ICOPService.java";

		// Without override, an existing service file is left untouched and the method returns
		// false.
		if(!override) {
			File myfile = new File(filepath);
			if(myfile.exists()){
				log(String.format("ERROR:file %s exist at path:%s", myfile.getName(),myfile.getAbsolutePath()));
				return false;
			}
		}

		String template = QFileUtils.readFileString(icopConfig.getServiceTempl(), "utf-8");

		// The timestamps go into confMap so the placeholder loop below substitutes them like any
		// config value.
		icopConfig.confMap.put("GT_TIME", QDateUtils.todayStr("yyyy/MM/dd/HH:mm:ss"));
		icopConfig.confMap.put("GT_DATE", QDateUtils.todayStr("yyyy-MM-dd"));
		
		StringBuffer sbuffer = new StringBuffer();
		List<JBaseFieldInfo> reqList = icopConfig.getReqList();
		for(int i=0; i<reqList.size(); i++){
			JBaseFieldInfo field = reqList.get(i);
			// The first setter line uses the template's own indentation; later lines add two tabs
			// to line up with it.
			if(i != 0) sbuffer.append("\t\t");
			sbuffer.append(field.javaCallSetString("icopReqModel", field.getName(), "Req")).append("\n");
		}
		template = template.replace("__SETTERS__", sbuffer.toString());
		
		// With no response bean, the response markers become a boolean return type, a commented
		// import and a literal true, so the generic replacements below no longer find the
		// "1"-suffixed markers; with a response, only those generic replacements apply and just
		// drop the suffix.
		if(!hasResponse)
		{
			template = template.replaceAll("__TRANS_CODE__RspModel1"	, "boolean");
			template = template.replaceAll("import1"					, "//import");
			template = template.replaceAll("transCtx1"					, "true; //transCtx");
		}
		template = template.replaceAll("__TRANS_CODE__RspModel1"	, "__TRANS_CODE__RspModel");
		template = template.replaceAll("import1"					, "import");
		template = template.replaceAll("transCtx1"	, "transCtx");
		
		// FILTER_EMTPY is forced to "false" only when no response field is a list; otherwise
		// confMap keeps whatever value it already held.
		if(!checkIfHasList(icopConfig.getRspList())){
			icopConfig.confMap.put("FILTER_EMTPY", "false");
		}
		
		for(String confKey : icopConfig.confMap.keySet()){
			// Each confMap key replaces its __KEY__ placeholder; quoteReplacement keeps any $ or
			// backslash in a value literal, and config is the same object as icopConfig.
			template = template.replaceAll("__"+confKey+"__", Matcher.quoteReplacement(config.confMap.get(confKey)));
		}
		
		try {
			OutputStream out = new FileOutputStream(filepath);
			out.write(template.getBytes("utf-8"));
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		QLogUtils.log("\n----------------------------------------------");
		QLogUtils.log("[SERVICE_PACKAGE]:" + config.getConfValue("SERVICE_PACKAGE"));
		QLogUtils.log("file-generate succeed:" + new File(filepath).getName());
		QLogUtils.log("file-path:%s", filepath);
		return true;
	}

	/**
	 * Returns true at the first field flagged as a list; an empty list gives false.
	 */
	private boolean checkIfHasList(List<JBaseFieldInfo> fdList){
		for(int i=0; i< fdList.size(); i++){
			JBaseFieldInfo fd = fdList.get(i);
			if(fd.isList()) return true;
		}
		return false;
	}
	
	public void doPortFileBackup() {
		// The path is the backup dir, module code, separator, bean name and ".icop"; nothing is
		// backed up when the backup dir is empty.
		String backupPath = config.getPortBackupPath() + config.getMdlCode() +File.separator+config.getBeanName() + ".icop";
		if(QStringUtils.isEmpty(config.getPortBackupPath())) return;

		doPortFileBackup(backupPath);
	}
	
}
