/*
 * Runs one packaging job: copies its settings into a JBigPackExector, which parses the list file,
 * validates and packs, then runs a JBigPackerDiffer comparison only if validation passed. Returns
 * false when the check fails.
 */
package a.autocode.packer;

import a.autocode.utils.QLogUtils;

public class JBigPacker {

	/** 环境类型 */
	public String envType="trunk";

	
	/** list 文件位置 */
	private String packLS  = "directBank_pack.ls";
	
	/** 是否调试 */
	public boolean debug = false;
	
	/** tar文件扩展名 */
	public String tarTail = "tar";
	
	/** 编码 */
	public String charset = "gbk";
	
	/** artytpe 类型 */
	public String artytpe = "ebank";
	
	/** 保存当前打包的环境需求信息 */
	public JBigPackerContex ctx;

	public JBigPacker(String newEnvType, String newPackLs){
		this.envType = newEnvType;
		this.packLS  = newPackLs;
	}

	public boolean pack(){
		JBigPackExector packer = new JBigPackExector(packLS);
		packer.envType = envType;
		packer.debug   = debug;
		packer.tarTail = tarTail;
		packer.artytpe = artytpe;
		packer.charset = charset;
		
		QLogUtils.log("---->---->---->---->----<START>---->---->---->---->---->---->");
		QLogUtils.log("ls-file path[ %s ]\n", 		packLS);

		packer.doParseConfig();
		boolean checked = packer.checkPackInfo();
		// doPack runs only after checkPackInfo passes, but the closing log lines print either way
		// and read packer.ctx.realENV, so ctx must be set by doParseConfig.
		if(checked) packer.doPack();

		QLogUtils.log("ls-file path[ %s ]", 		packLS);
		QLogUtils.log("using env [" + packer.ctx.realENV + " ]");
		QLogUtils.log("<----<----<----<----<----<OVER>----<----<----<----<----<----");
		QLogUtils.log("");
		
		//差异比较
		if(!checked) return false;
		// Reached only after a successful check; the differ is built from the executor so it works
		// from its parsed context.
		JBigPackerDiffer differ = new JBigPackerDiffer(packer);
		differ.doCompareDiff();
		return true;
	}
	
}
