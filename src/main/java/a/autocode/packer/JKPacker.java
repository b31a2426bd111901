/*
 * Holds the constants shared by the packer classes: package type prefixes, suffixes for diff
 * output directories, file states, action codes and the file blacklist.
 */
package a.autocode.packer;

import a.autocode.utils.QPackerUtils;

public class JKPacker {
	// 策略类型
	public static final String ARTYPE_ZHTT = "zhtt";
	public static final String ARTYPE_EBK = "ebank";
	public static final String ARTYPE_MKCD = "mkcd";

	public static final String PACK_TYPE_BIN = "bin_";
	public static final String PACK_TYPE_SRC = "src_";
	public static final String PACK_TMP = "packtmp_";
	public static final String PACK_DIFF = "packdiff_";
	/**
	 * Appended to a diff directory name to form the directory holding the comparison copies.
	 */
	public static final String PACK_DIFF_TAIL = "_CMP";
	public static final String PACK_DIFF_IMPORT = "_IMPORT";
	public static final String DATE_TYPE_SYS = "SYS_DATE";

	/**
	 * Used as the value in packMap to mark a source file as already parsed.
	 */
	public static final String FILE_STATE_SAVE = "save";
	public static final String FILE_STATE_PARSE = "parse";

	/**
	 * Compared with each item's actionType; deleted items are not hashed during diffing.
	 */
	public static final int ACTION_TYPE_DELETED = 1;
	public static final int ACTION_TYPE_ADD = 2;

	/**
	 * 默认黑名单
	 */
	private static String[] DEF_BLACK_LIST = {//
			"web.xml",//
			"applicationContext.xml",//
			"applicationContext-ibatis.xml", "context.xml",//
			"conf.properties", "sql-map-config.xml",//
			"sys_base_PRO.properties", "AENV.properties", //
			"sys_env_PRO.properties", "redis_conf_PRO.properties" };//
	/**
	 * Chosen once, when the class is loaded: the list from getBlackListFile if it is non-null,
	 * otherwise the defaults.
	 */
	public static String[] BLACK_LIST = (QPackerUtils.getBlackListFile() == null ? JKPacker.DEF_BLACK_LIST
			: QPackerUtils.getBlackListFile());
}
