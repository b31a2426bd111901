/*
 * Plain settings bean for the table SQL tool, filled by QConfigParser.doParse in JTableSQLMaker,
 * which reads excelDir and sqlOutDir from it.
 */
package a.autocode.database;

public class JTableBaseConfig {

	private String workProjectRoot;
	private String autoKitRoot;
	/**
	 * Copied onto every JTableInfo that JTableSQLMaker builds before SQL generation.
	 */
	private String sqlOutDir;

	/**
	 * Must end with a path separator, because JTableSQLMaker appends the workbook file name to it
	 * directly.
	 */
	private String excelDir;
	private String excelName;
	private String excelSheetName;

	private String tmplServicePath;
	private String tmplServiceImplPath;

	private String serviceOutDir;
	private String servicePkg;

	/**
	 * Public and also reachable through isDebug and setDebug, so it can be set either way.
	 */
	public boolean debug;

	public String getWorkProjectRoot() {
		return workProjectRoot;
	}

	public void setWorkProjectRoot(String workProjectRoot) {
		this.workProjectRoot = workProjectRoot;
	}

	public String getAutoKitRoot() {
		return autoKitRoot;
	}

	public void setAutoKitRoot(String autoKitRoot) {
		this.autoKitRoot = autoKitRoot;
	}

	public String getSqlOutDir() {
		return sqlOutDir;
	}

	public void setSqlOutDir(String sqlOutDir) {
		this.sqlOutDir = sqlOutDir;
	}

	public String getExcelDir() {
		return excelDir;
	}

	public void setExcelDir(String excelDir) {
		this.excelDir = excelDir;
	}

	public String getExcelName() {
		return excelName;
	}

	public void setExcelName(String excelName) {
		this.excelName = excelName;
	}

	public String getExcelSheetName() {
		return excelSheetName;
	}

	public void setExcelSheetName(String excelSheetName) {
		this.excelSheetName = excelSheetName;
	}

	public String getTmplServicePath() {
		return tmplServicePath;
	}

	public void setTmplServicePath(String tmplServicePath) {
		this.tmplServicePath = tmplServicePath;
	}

	public String getTmplServiceImplPath() {
		return tmplServiceImplPath;
	}

	public void setTmplServiceImplPath(String tmplServiceImplPath) {
		this.tmplServiceImplPath = tmplServiceImplPath;
	}

	public String getServiceOutDir() {
		return serviceOutDir;
	}

	public void setServiceOutDir(String serviceOutDir) {
		this.serviceOutDir = serviceOutDir;
	}

	public String getServicePkg() {
		return servicePkg;
	}

	public void setServicePkg(String servicePkg) {
		this.servicePkg = servicePkg;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

}
