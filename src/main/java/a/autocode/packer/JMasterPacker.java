/*
 * Packs every ".ls" list file found in the selected subdirectories of a master directory. Each
 * list file gets its own JBigPackExector, which receives this object's config directory, env type
 * and charset before it parses its config. The executor packs only if its check passes.
 */
package a.autocode.packer;

import a.autocode.utils.QLogUtils;

import java.io.File;

public class JMasterPacker {
	public String envType = "eshop158,uat158";
	/**
	 * The constructor does not set charset, so "gbk" is used unless a caller assigns the field.
	 */
	public String charset = "gbk";
	public String packMasterDir = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\PACK\\__PACK.LS";
	public String packConfDir = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\PACK\\__PACK.LS\\__PRO_PACK\\config";
	/**
	 * Name filters for subdirectories; null or empty means every subdirectory not starting with
	 * "__" is packed.
	 */
	public String[] packDirs;

    public JMasterPacker(String envType_, String packMasterDir_, String packConfDir_){
        envType = envType_;
        packMasterDir = packMasterDir_;
        packConfDir = packConfDir_;
    }

	public void masterPack() {
		File packDir = new File(packMasterDir);
		for (File subDir : packDir.listFiles()) {
			if (!subDir.isDirectory()) {
				continue;
			}
			if (!isPackDir(subDir)) {
				continue;
			}
			doSubPack(subDir);
		}
	}

    /**
     * 处理各目录下的ls文件
     * @param packDir
     */
	private void doSubPack(File packDir) {
		for (File lsFile : packDir.listFiles()) {
			if (!lsFile.getName().endsWith(".ls")) {
				continue;
			}

			QLogUtils.log("-------->START:packing:" + lsFile.getPath());

			// 开始逐个处理
			JBigPackExector bp = new JBigPackExector(lsFile.getPath());
			// 重置环境变量
			bp.ctx.confDir = packConfDir;
			bp.envType = envType;
			bp.charset = charset;
			bp.doParseConfig();
			if (bp.checkPackInfo()) {
				// 处理
				bp.doPack();
			}

		}

	}
	
	/**
	 * Names starting with "__" are always rejected; for example "__PRO_PACK", which holds the
	 * default config directory, is never packed. Other names need only contain one filter, so the
	 * filter "ebank" accepts "ebank_2".
	 */
	public boolean isPackDir(File pdir){
		if(pdir.getName().startsWith("__")){
			return false;
		}
		if (packDirs == null || packDirs.length == 0) {
			return true;
		}
		for (int i = 0; i < packDirs.length; i++) {
			if (!pdir.getName().contains(packDirs[i])) {
				continue;
			}
			return true;
		}
		return false;
	}
}
