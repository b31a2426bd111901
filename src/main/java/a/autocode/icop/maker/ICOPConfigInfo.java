/*
 * Extends the shared config with the service package, service template path and transaction code
 * read by the ICOP service generator; the CMD_ constants are the config keys that parseCmd maps
 * onto these fields.
 */
package a.autocode.icop.maker;

import a.autocode.JBaseConfigInfo;

import java.io.File;

public class ICOPConfigInfo extends JBaseConfigInfo {
	
	public static String CMD_SERVICE_PACKAGE = "SERVICE_PACKAGE";
	public static String CMD_SERVICE_TEMP    = "SERVICE_TEMP_PATH";
	public static String CMD_TRANS_CODE 	 = "TRANS_CODE";
	
	private String servicePackage;
	private String serviceTempl;
	
	/**<pre>
	 * icop交易码, 
	 * 这里直接将交易码设置给了配置的beanName
	 * </pre>
	 * */
	private String 	 transCode;
	
	/**
	 * Turns the package into a folder under srcPath/src, e.g. package "x.y" gives srcPath/src/x/y;
	 * servicePackage must be set first or replace throws.
	 */
	public String getServiceDir(){
		return this.getSrcPath() +
				File.separator+"src"+
				File.separator+servicePackage.replace(".", File.separator);
	}

	public String getServicePackage() {
		return servicePackage;
	}
	public String getServiceTempl() {
		return serviceTempl;
	}
	public void setServiceTempl(String serviceTempl) {
		this.serviceTempl = serviceTempl;
	}
	public void setServicePackage(String servicePackage) {
		this.servicePackage = servicePackage;
	}

	
	
	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}
}
