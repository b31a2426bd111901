/*
 * Holds the shared state of one packaging run: paths, environment and compare settings plus the
 * parsed package groups, with packItem pointing at the group currently being parsed.
 */
package a.autocode.packer;

import java.util.ArrayList;
import java.util.List;

public class JBigPackerContex{

	/** 工程名 */
	public String projectName;
	
	/** 实际的环境 */
	public String realENV;
	
	/** 表格文件位置 */
	public String listFile;
	
	/** 配置文件位置 */
	public String confDir;
	
	/** svn上面的一级目录 */
	public String svnPrefixDir;
	
	/** 源码根目录 */
	public String srcRoot;
	
	/** 输出路径  */
	public String outputDir;
	
	/** 要比较的目录 */
	public String compareDir;
	
	/** 解析信息结果 */
	public List<JBigPackExector.PackageInfo> packList = new ArrayList<JBigPackExector.PackageInfo>();
	
	/** 比较类型 */
	public String compareType;

	/** 当前正在解析的分组 */
	public JBigPackExector.PackageInfo packItem;
	
}
