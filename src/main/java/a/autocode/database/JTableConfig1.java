/*
 * Fixed path and package constants for table code generation. Output and template directories are
 * derived at class initialisation from a project root, then "src", then a package name turned into
 * a backslash path.
 */
package a.autocode.database;

import a.autocode.utils.QStringUtils;

import java.io.File;

public class JTableConfig1 {

	public static String WORK_PROJECT_ROOT = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\dbank1\\trunk\\dbank";
	public static String QAUTO_KIT_PROJECT_ROOT = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\QAutoKit";
	public static String SQL_OUT_DIR = "E:\\autosqls";

	public static boolean debug = false;

	private static String EXCEL_PKG = "a.autocode.database.docs";
	private static String TEMPL_PKG = "a.autocode.amaker.database";
	public static String SERVICE_PKG = "ebcs.database.service";

	public static String TEMPL_DB_SERVIVE_FILENAME = "db_service.templ";
	public static String TEMPL_DB_SERVIVE_IMPL_FILENAME = "db_service_impl.templ";

	/**
	 * Static fields initialise in textual order, so the roots and package names must stay declared
	 * above these derived paths, and SERVICE_OUT_DIR above SERVICE_IMPL_OUT_DIR. Example:
	 * SERVICE_PKG becomes ebcs\database\service, with a backslash whatever File.separator is.
	 */
	public static String EXCEL_DOCPATH = QStringUtils.concat(File.separator,
			WORK_PROJECT_ROOT, "src", EXCEL_PKG.replace('.', '\\'));
	public static String SERVICE_OUT_DIR = QStringUtils.concat(File.separator,
			WORK_PROJECT_ROOT, "src", SERVICE_PKG.replace('.', '\\'));
	public static String SERVICE_IMPL_OUT_DIR = QStringUtils.concat(
			File.separator, SERVICE_OUT_DIR, "impl");
	public static String TEMPL_READ_DIR = QStringUtils.concat(File.separator,
			QAUTO_KIT_PROJECT_ROOT, "src", TEMPL_PKG.replace('.', '\\'));

}
