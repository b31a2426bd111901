/*
 * Holds shared constants for the API release tooling: package names, the default charset, OS type
 * codes, key names for base information and the success code.
 */
package lanneno.api.rel.utils;

import a.autocode.utils.QFileUtils;

import lanneno.api.rel.invoker.JAPIDownloadInvoker;
import lanneno.api.rel.invoker.JAPIPublishInvoker;
import lanneno.api.rel.invoker.JAPIUtilsInvoker;

public class KAPIRel 
{
	public static String charset_def = "utf-8";
	public static String portPkgName = "b.autocode.port.app.backup";
	public static String templPkgName = "a.autocode.app.maker";
	public static String jsonPath = "b.autocode.api.release";
	public static final int OSTYPE_JAVA = 1;
	public static final int OSTYPE_IOS = 2;
	
	/**
	 * Resolved once, when the class loads, from the value templPkgName has at that moment. Later
	 * changes to templPkgName do not affect it.
	 */
	public static String javaTemplPath = QFileUtils.cnvPackage2FilePath("classpath:",
			KAPIRel.templPkgName,"java_bean.templ");
	
	public static String iosTemplPath = QFileUtils.cnvPackage2FilePath("classpath:",
			KAPIRel.templPkgName,"ios_bean.templ");
	
	//接口基础信息
	public static final String SERVICE_CODE = "serviceCode";
	public static final String REF_URL = "refUrl";
	public static final String CHANGE = "change";
	public static final String GTIME = "gtime";
	public static final String VERSION = "version";
	public static final String CH_NAME = "chName";
	
	public static final String CODE_SUCCESS = "0000";
	
	//命令执行入口扫描类型
	public static final Class<?>[] scanClass = {JAPIPublishInvoker.class,JAPIDownloadInvoker.class,JAPIUtilsInvoker.class};
}
