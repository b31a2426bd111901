/*
 * Runs one code-generation pass: make parses the config file, requires module code, bean name,
 * bean description and version, generates code, then backs up the config file. The constructor
 * swaps in an AppConfigInfo so that parseCmd can store the GDATE, CHANGE and REFURL keys.
 * getTempKeyValue supplies each bean field's declaration and property text.
 */
package a.autocode.app.maker;

import a.autocode.JBaseFieldInfo;
import a.autocode.JBaseServiceMaker;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppServiceMaker extends JBaseServiceMaker {

	public AppServiceMaker(String confpath,String charset){
		super(confpath,charset);
		this.config = new AppConfigInfo();
	}
	
	@Override
	protected boolean parseCmd(String name, String value, String newValue) {
		AppConfigInfo appConfig = (AppConfigInfo)this.config;
		if(AppConfigInfo.CMD_CHANGE.equals(name)){
			appConfig.setChange(value);
		}else if(AppConfigInfo.CMD_REFURL.equals(name)){
			appConfig.setRefUrl(value);
		}else if(AppConfigInfo.CMD_GDATE.equals(name)){
			appConfig.setGdate(value);
		}else{
			// Other keys are not stored, yet true is returned here just as for the three known
			// keys.
			return true;
		}
		return true;
	}
	
	@Override
	protected Map<String, String> getTempKeyValue(JBaseFieldInfo field,String beanName,String type) {
		Map<String, String> valMap = new HashMap<String, String>();
		
		StringBuffer fields = new StringBuffer();
		// Example: a required field with chName Amount and desc "in cents" yields a tab plus
		// "//Amount in cents", then a tab plus "@JDataRuleRequired", then a tab plus the
		// javaFormat text, a semicolon and a blank line.
		fields.append("	//")
			.append(field.getChName())
			.append(" ")
			.append(field.getDesc())
			.append("\n");
		if(field.isRequired()){
			fields.append("	@JDataRuleRequired\n");
		}
		fields.append("	")
			  .append(field.javaFormat(beanName,type))
			  .append(";\n\n");
		
		StringBuffer props = new StringBuffer();
		props.append(field.javaProtertyString(beanName,type));

		valMap.put(JBaseServiceMaker.PL_BEAN_FIELDS, fields.toString());
		valMap.put(JBaseServiceMaker.PL_BEAN_PROPS, props.toString());
		
		return valMap;
	}

	public void doPortFileBackup(){
		// portBackupPath is joined to mdlCode with no separator, so it must end with one; an empty
		// portBackupPath skips the backup.
		String backupPath = config.getPortBackupPath() + config.getMdlCode() + File.separator + config.getBeanName() + ".port";
		if(QStringUtils.isEmpty(config.getPortBackupPath())){
			return;
		}
		doPortFileBackup(backupPath);
	}

	public void validateConfig(){
		if(QStringUtils.isAnyOfEmpty(config.getMdlCode(),config.getBeanName(),config.getBeanDesc(),config.getVersion())){
			QLogUtils.log("mdlCode=%s,beanName=%s,beanDesc=%s,version=%s"
					,config.getMdlCode(),config.getBeanName(),config.getBeanDesc(),config.getVersion()
					);
			throw new RuntimeException("write the right config values.");
		}
	}
	
	public boolean make() {
		// A RuntimeException from validateConfig is not caught, so nothing is generated or backed
		// up; an IOException from any step returns false.
		try {
		
			// parse config file
			doParseConfFile();
			
			// validate config		
			validateConfig();
			
			// generate code
			genAutoCode();
			
			// backup config file
			doPortFileBackup();
			
			return true;
			
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
		
}
