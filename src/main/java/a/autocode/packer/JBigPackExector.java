/*
 * Reads a list file in which "@name=value" lines configure packages and plain lines name changed
 * source paths, then stages and archives each package. Parsing fills the shared ctx: packList,
 * srcRoot, outputDir, projectName, realENV and the other settings; doPack then reads them. The
 * expected call order is the constructor, doParseConfig, checkPackInfo (which normalizes
 * directories through uniformDirs), then doPack. For each package, doPack cleans paths and maps
 * them to compiled and in-app locations. It then copies the binaries into a bin_ tree and tars it,
 * copies the sources into a src_ tree and tars that, and writes a list of deleted files.
 */
package a.autocode.packer;

import a.autocode.utils.QDateUtils;
import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QStringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class JBigPackExector {
	/**
	 * Parse state shared by list parsing, config parsing and packing; it is filled by
	 * parsePackInfo and read by every pack step.
	 */
	public JBigPackerContex ctx = new JBigPackerContex();
	public String envType = "trunk";
	public boolean debug=false;
	public String tarTail="tar";
	/**
	 * Encoding used to read both the list file and every config file.
	 */
	public String charset="gbk";
	public String artytpe="ebank";
	public class PackageInfo {
		private boolean needPack=false;//是否需要打包
		private String comment;
		private String update;
		private String packName;
		private String listType;
		private String headfix;
		private String develpoper;
		private String checkfile;
		/**
		 * Counts items marked deleted; cleanTheSvnPrefix increments it once per "\tDeleted" line.
		 */
		private int deleted=0;
		
		/**
		 * Post-increment, so the value returned is the count before this item.
		 */
		public int addDeleted(){
			return deleted++;
		}
	
		public void addTargetDir(String dir){
			todirList.add(dir);
		}
		
		public void addFilePath(String srcpath){
			itemList.add(new PackageBean(srcpath));
		}
		
		
		public int getDeleted() {
			return deleted;
		}

		public void setDeleted(int deleted) {
			this.deleted = deleted;
		}

		public boolean isNeedPack() {
			return needPack;
		}

		public void setNeedPack(boolean needPack) {
			this.needPack = needPack;
		}

		public List<PackageBean> getItemList() {
			return itemList;
		}

		public void setItemList(List<PackageBean> itemList) {
			this.itemList = itemList;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		/**
		 * "SYS_DATE" is resolved to today's date on every call; any other stored value, including
		 * null or empty, is returned unchanged.
		 */
		public String getUpdate() {
			if ("SYS_DATE".equals(update)) {
				return QDateUtils.todayStr(QDateUtils.FMT_YMD);
			} else if (!QStringUtils.isAnyOfEmpty(update)) {
				return update;
			} else {
				return update;
			}
		}

		public void setUpdate(String update) {
			this.update = update;
		}

		public String getPackName() {
			return packName;
		}

		public void setPackName(String packName) {
			this.packName = packName;
		}

		public String getListType() {
			return listType;
		}

		public void setListType(String listType) {
			this.listType = listType;
		}

		public String getHeadfix() {
			return headfix;
		}

		public void setHeadfix(String headfix) {
			this.headfix = headfix;
		}

		public List<String> getTodirList() {
			return todirList;
		}

		public void setTodirList(List<String> todirList) {
			this.todirList = todirList;
		}
		
		

		public String getDevelpoper() {
			return develpoper;
		}

		public void setDevelpoper(String develpoper) {
			this.develpoper = develpoper;
		}
		
		public String getCheckfile() {
			return checkfile;
		}

		public void setCheckfile(String checkfile) {
			this.checkfile = checkfile;
		}

		private List<PackageBean> itemList = new ArrayList<PackageBean>();
		private List<String> todirList = new ArrayList<String>();
		
		

	}

	/**
	 * srcPath is the raw list line, cnvPath the cleaned relative path, fromPath the compiled file
	 * relative to srcRoot, toPath the location inside the deployed app.
	 */
	public class PackageBean {
		public int fileType;
		public String srcPath;
		public String cnvPath;
		public String fromPath;
		public String toPath;
		public int actionType;//0 update,1-delete
		
		public PackageBean(String line) {
			srcPath = line;
		}
	}

	/**
	 * The config directory is a "config" sibling of the list file, e.g. /work/x.lst gives
	 * /work/config.
	 */
	public JBigPackExector(String listFile__) {
		ctx.listFile = listFile__;
		ctx.confDir = this.getDefConfigPath();
	}

	public void doParseConfig() {

		try {
			doParseListFile(ctx.listFile);//解析list文件
			doDefaultConfigParse();//解析默认配置文件
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The steps run in a fixed order: cleanTheSVNList sets cnvPath for both mappers, packAppFiles
	 * builds the bin_ tree that archiveMyPkg tars, and packAppSrcFiles builds the src_ tree that
	 * tarFile reads. The try surrounds the loop, so any exception skips the remaining packages.
	 */
	public void doPack() {
		try {
			for (int n = 0; n < ctx.packList.size(); n++) {
				PackageInfo info = ctx.packList.get(n);
				QLogUtils.log("####--->>>--->>>--->>>---START packing:[ "+ info.getPackName() + ":" + info.getComment() + " ]--->>>--->>>");

				QLogUtils.log("++");
				cleanTheSVNList(info);

				// 解析文件
				map2CompiledDirectory(info);// 目标文件:clz,html,xml
				map2RelativeAppDirectory(info);

				// 打包
				packAppFiles(info);
				archiveMyPkg(info);
				packAppSrcFiles(info);
				showDeletdFiles(info);//打印删除的文件列表
				// The source tar is written only when the block has items; it goes under
				// packtmp_/SRC_TARS as <project>_<update>_<developer>_<packName>.src.tar.
				if (info.getItemList().size()>0) {
					tarFile(this.getOutputDir(info.getPackName(), "src_"), ctx.outputDir + File.separator + "packtmp_" 
							+ File.separator + "SRC_TARS" +File.separator + ctx.projectName + "_" 
							+ info.getUpdate() + "_"+info.getDevelpoper()+"_"+ info.getPackName()+".src.tar");
				}
				QLogUtils.log("++");
				
				QLogUtils.log("<<<---<<<---<<<--- OVER packing:[ "+ info.getPackName() + ":" + info.getComment() + " ]<<<---<<<---<<<---");
				QLogUtils.log("");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Line grammar: blank lines close the current block, '#' lines are comments, '@' lines are
	 * directives and all others are file paths.
	 */
	private void doParseListFile(String file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(new File(file)), charset));
		String line = "";
		while (true) {
			line = reader.readLine();
			// End of file closes the last open block, which has no blank line after it.
			if (line == null) {
				// 最后一个列表。
				if (ctx.packItem != null) {
					ctx.packList.add(ctx.packItem);
					ctx.packItem = null;
				}
				break;
			}
			line = line.trim();
			// After a blank line packItem is null, so file lines before the next "@pack" are
			// dropped.
			if (line.length() == 0) {
				// 结束
				if (ctx.packItem != null) {
					ctx.packList.add(ctx.packItem);
					ctx.packItem = null;
				}
				continue;
			}
			if (line.charAt(0) == '#') {
				continue;
			}
			if (line.charAt(0) == '@') {
				// A bad directive stops parsing; blocks already closed stay in packList, but the
				// open block is not added.
				if (parsePackInfo(line.substring(1)) == false) {
					QLogUtils.log_err("ERROR:fail to parse line:[" + line + "]");
					return;
				}
				continue;
			} else {
				// process the itemName;
				if (checkBlackList(line) && ctx.packItem != null && ctx.packItem.needPack) {
					// A path is kept only if it passes checkBlackList and an "@pack=yes" block is
					// open; e.g. "src/a/B.java" before any "@pack" is ignored.
					ctx.packItem.addFilePath(line);
				}
			}
		}
		reader.close();
	}
	
	/**
	 * Nothing happens without projectName, and a missing default file is skipped without error.
	 */
	public void doDefaultConfigParse(){
		if (QStringUtils.isAnyOfEmpty(ctx.projectName)) {
			return;
		}

		String defCfg = ""+ctx.confDir+File.separator+File.separator+ctx.projectName+"_def.cnf";
		QLogUtils.log("****def-config****[ "+defCfg+" ]");
		File file= new File(defCfg);
		if(file.exists()){
			QLogUtils.log("START parsing default config file...");
			this.parseConfig(file);
		}
	}

	/**
	 * 获得默认配置文件目录。
	 * @return
	 */
	private String getDefConfigPath() {
		File f = new File(ctx.listFile);
		return f.getParent() + File.separator + "config";
	}

	private boolean parseConfig(String cfDir, String cfName) {
		File confFile = new File(cfDir + File.separator + cfName);
		return parseConfig(confFile);
	}

	/**
	 * Only '@' lines are acted on and every other line is ignored. The method returns false on the
	 * first bad directive or I/O error, and directives applied before that stay in ctx.
	 */
	private boolean parseConfig(File confFile) {
		QLogUtils.log("[--------START PARSE CONFIG]-[ %s ]",
				confFile.getAbsoluteFile());
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(confFile),charset));
			String line = "";
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				if (line.charAt(0) == '@') {
					if (parsePackInfo(line.substring(1)) == false) {
						QLogUtils.log_err("ERROR:fail to parse line:[" + line
								+ "]");
						return false;
					}
					continue;
				}
			}
			reader.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	private boolean parsePackInfo(String line) {
		String[] parts = line.split("=", 2);
		String name = parts[0].trim();
		String value = "";
		if (parts.length == 2) {
			value = parts[1].trim();
		}

		if ("import".equals(name)) {
			// The imported file's directives take effect at this point, as if written inline;
			// imports can nest.
			parseConfig(ctx.confDir, value);
		} else if ("checkfile".equals(name)) {
			ctx.packItem.setCheckfile(value);
		} else if (name.startsWith("project.")) {
			String targetEnv = name.substring("project.".length());
			// With envType "trunk", "@project.trunk=/code/app" sets realENV "trunk" and srcRoot
			// "/code/app" plus a separator. A later matching line overrides it.
			if (envType.contains(targetEnv)) {
				ctx.realENV=targetEnv;
				ctx.srcRoot = value;
				if (ctx.srcRoot.charAt(ctx.srcRoot.length() - 1) != '/'
						&& ctx.srcRoot.charAt(ctx.srcRoot.length() - 1) != '\\') {
					ctx.srcRoot += File.separator;
				}
			}
		} else if ("pack".equals(name)) {
			// A new "@pack" closes the previous block, so blocks need no blank line between them.
			if (ctx.packItem != null) {
				ctx.packList.add(ctx.packItem);
				ctx.packItem = null;
			}
			ctx.packItem = new PackageInfo();
			// realENV is captured now and later names the archive directory, so "@project.<env>"
			// must come before "@pack".
			ctx.packItem.addTargetDir(ctx.realENV);
			if("yes".equalsIgnoreCase(value)){
				ctx.packItem.needPack=true;
			}
		} else if ("update".equals(name)) {
			// An empty "@update=" stores "SYS_DATE", which getUpdate resolves to today when read.
			if (!QStringUtils.isAnyOfEmpty(value))
				ctx.packItem.setUpdate(value);
			else {
				ctx.packItem.setUpdate("SYS_DATE");
			}
		} else if ("server".equals(name)) {
			// accepted but ignored
		} else if ("compare.dir".equals(name)) {
			ctx.compareDir = value;
		} else if ("compare.type".equals(name)) {
			ctx.compareType = value;
		} else if ("comment".equals(name)) {
			ctx.packItem.setComment(value);
		} else if ("type".equals(name)) {
			ctx.packItem.setListType(value);
		} else if ("headfix".equals(name)) {
			ctx.packItem.setHeadfix(value);
		} else if ("artype".equals(name)) {
			this.artytpe=value;
		} else if ("appname".equals(name)) {
			ctx.projectName=value;
		} else if ("debug".equals(name)) {
			// Any value except exactly "false" turns debug on, including an empty value.
			this.debug=!"false".equals(value);
		} else if ("outdir".equals(name)) {
			ctx.outputDir = value;
		} else if ("prefix".equals(name)) {
			ctx.svnPrefixDir = value;
		} else if ("packname".equals(name)) {
			ctx.packItem.setPackName(value);
		} else if ("developer".equals(name)) {
			ctx.packItem.setDevelpoper(value);
		} else {
			QLogUtils.log_err("ERROR:unknown config" + name);
			return false;
		}
		return true;
	}

	/**
	 * Rejects paths ending in "properties" (e.g. "app.properties") and paths containing any
	 * JKPacker.BLACK_LIST entry; the file name is logged so it can be handled manually.
	 */
	private boolean checkBlackList(String filepath) {
		if(filepath.endsWith("properties")){
			QLogUtils.log_err("\n======ERROR:config-file [%s] will not packed,please modify it ON YOUR HAND.",new File(filepath).getName());
			return false;
		}
		for (String bl : JKPacker.BLACK_LIST) {
			if (filepath.trim().contains(bl)) {
				QLogUtils
						.log_err(
								"\n======ERROR:config-file [%s] will not packed,please modify it ON YOUR HAND.",
								new File(filepath).getName());
				return false;
			}
		}
		return true;
	}

	/**
	 * Requires srcRoot and projectName, normalizes directories, then requires every block to have
	 * packName and developer, with no packName repeated.
	 */
	public boolean checkPackInfo() {
		List<PackageInfo> plist = ctx.packList;
		PackageInfo info = null;
		if (QStringUtils.isAnyOfEmpty(ctx.srcRoot, ctx.projectName )) {
			QLogUtils.log_err("ERROR:%s,srcRoot=%s,projectName=%s,svnPrefixDir=%s",
					"null value", ctx.srcRoot, ctx.projectName,
					ctx.svnPrefixDir);
			return false;
		}

		uniformDirs();
		QLogUtils.log("***pack_project***["+ctx.srcRoot+"]");
		QLogUtils.log("******out_dir*****["+ctx.outputDir+"]");
		QLogUtils.log("******prefix******["+ctx.svnPrefixDir+"]");
		QLogUtils.log("***config_path****["+ctx.confDir+"]");

		Map<String,String> diffMap=new HashMap<String, String>();
		for (int i = 0; i < plist.size(); i++) {
			info = plist.get(i);
			if(QStringUtils.isAnyOfEmpty(info.getPackName(), info.getDevelpoper())){
				QLogUtils.log_err("ERROR:%s,packname=%s,developer=%s",
						"null value", info.getPackName(), info.getDevelpoper());
				return false;
			}
			// The map serves as a set of pack names seen so far; the first repeat fails the whole
			// check.
			if(diffMap.get(info.getPackName())!=null){
				QLogUtils.log_err("ERROR:duplicate package-name:"+info.getPackName());
				return false;
			}else{
				diffMap.put(info.getPackName(), "1");
			}
		}

		return true;
	}

	/**
	 * Example: "/trunk/proj/src/a/B.java\tDeleted" with headfix "/trunk/proj/" is marked deleted,
	 * cut at the tab, stripped of the prefix and becomes "src/a/B.java".
	 */
	private void cleanTheSVNList(PackageInfo info) {
		PackageBean bean;

		for (int i = 0; i < info.getItemList().size(); i++) {
			bean =  info.getItemList().get(i);
			bean.cnvPath = cleanTheSvnPrefix(info, bean , bean.srcPath);
			//若第一个字符为/则去掉
			if(bean.cnvPath.startsWith("\\") || bean.cnvPath.startsWith("/")){
				bean.cnvPath=bean.cnvPath.substring(1);
			}
			//行首不应该有其它字符，直到出现正常字符即退出。
			while(bean.cnvPath.length()>0){
				char value = bean.cnvPath.charAt(0);
				if(( value>='a' && value <='z') || (value >='A' && value <='Z')){
					break;
				}
				bean.cnvPath=bean.cnvPath.substring(1);
			}
		}
		return;
	}

	private void map2CompiledDirectory(PackageInfo info) {
		for (int i = 0; i < info.getItemList().size(); i++) {
			info.getItemList().get(i).fromPath = this.mapItem2CompiledDir(
					info, info.getItemList().get(i).cnvPath);
		}
	}

	/**
	 * "src/a/B.java" maps to "build/classes/a/B.class", or to "webapp\WEB-INF\classes/a/B.class"
	 * for artype zhtt. replace is literal and changes every ".java". Web paths stay unchanged, and
	 * anything else yields "notMatched".
	 */
	private String mapItem2CompiledDir(PackageInfo info, String relative_path) {
		// 1.java文件标准地址。2、.html,xml等文件。3、其它
		if (relative_path.startsWith("src")) {
			if(this.artytpe.equals("zhtt")){
				return "webapp\\WEB-INF\\classes"+ relative_path.substring("src".length()).replace(".java", ".class");
			}else{
				return "build/classes"+ relative_path.substring("src".length()).replace(".java", ".class");
			}
		} else if (relative_path.startsWith("WebContent")|| relative_path.startsWith("webapp") || relative_path.startsWith("__directManager")) {
			return relative_path;
		} else {
			QLogUtils.log("not Matched:" + relative_path);
			return "notMatched";
		}
	}

	private void map2RelativeAppDirectory(PackageInfo info) {
		for (int i = 0; i < info.getItemList().size(); i++) {
			info.getItemList().get(i).toPath = this.mapItem2AppDir(info, info
					.getItemList().get(i).cnvPath);
		}
	}

	/**
	 * "src/a/B.java" maps to "WEB-INF/classes/a/B.class", "WebContent/js/x.js" to "/js/x.js" and
	 * "webapp/..." likewise. The prefixes match mapItem2CompiledDir's, so null here pairs with
	 * "notMatched" there.
	 */
	private String mapItem2AppDir(PackageInfo info, String relative_path) {

		if (relative_path.startsWith("src")) {
			return "WEB-INF/classes"
					+ relative_path.substring("src".length()).replace(".java",
							".class");
		} else if (relative_path.startsWith("WebContent")) {
			return relative_path.substring("WebContent".length());
		} else if (relative_path.startsWith("webapp")) {
			return relative_path.substring("webapp".length());
		} else if (relative_path.startsWith("__directManager")) {
			// __directManager 目录保持原路径
			return relative_path;

		} else {
			QLogUtils
					.log_err("ERROR:cannot map the file to the targert,file="
							+ relative_path);
			return null;
		}

	}

	/**
	 * replaceFirst reads headfix as a regular expression, so any regex metacharacters in it are
	 * not matched literally.
	 */
	private String cleanTheSvnPrefix(PackageInfo info, PackageBean bean,String srcPath) {

		if(srcPath.contains("\tDeleted")){
			bean.actionType=JKPacker.ACTION_TYPE_DELETED;// deleted
			info.addDeleted();
		}

		//将源文件的svn提示符去掉，只剩下东西路径,svn提升是一个\t符号 
		int index=srcPath.indexOf('\t');
		if(index!=-1){
			srcPath=srcPath.substring(0, index);
		}
		String prefix = ctx.svnPrefixDir;

		if (!QStringUtils.isAnyOfEmpty(info.headfix)) {
			prefix = info.headfix;
			return srcPath.replaceFirst(prefix, "");

		}else{
			return srcPath;
		}
	}

	/**
	 * The bin_ tree is deleted first so files from an earlier run under the same pack name do not
	 * reach the new archive.
	 */
	private boolean packAppFiles(PackageInfo info) throws IOException {
		// 1.删除packtmp文件夹
		File upFileDir = new File(this.getOutputDir(info.getPackName(),"bin_"));
		if (upFileDir.exists()) {
			QFileUtils.deleteDir(upFileDir);
		}

		String fromFile;
		String appClzPath;

		for (int i = 0; i < info.getItemList().size(); i++) {
			PackageBean bean = info.getItemList().get(i);
			// Deleted items and unmapped items (toPath null) are never copied into bin_.
			if(bean.actionType==JKPacker.ACTION_TYPE_DELETED || bean.toPath == null)
				continue;
			
			fromFile = ctx.srcRoot + bean.fromPath;

			// 跳过文件夹
			if(new File(fromFile).isDirectory()){
				continue;
			}
			
			// 目标地址
			appClzPath = this.getOutputFilePath(info.getPackName(),"bin_",
					bean.toPath);

			// 复制class文件
			File outputPath = new File(new File(appClzPath).getParentFile()
					.getAbsolutePath());
			if (outputPath.exists() == false) {
				outputPath.mkdirs();
			}
			
			//复制文件
			QFileUtils.writeFile(appClzPath,
					QFileUtils.loadFileBytes(fromFile));

			// 复制内部类
			tryPackInnerClass(fromFile, appClzPath);

			// The "++" markers show only when the first or last item reaches this point and is not
			// skipped earlier.
			if (i == 0) {
				QLogUtils.log("++");
			}

			checkFileInfo(info, bean);

			if (i == info.getItemList().size() - 1) {
				QLogUtils.log("++");
			}
		}
		if(info.getItemList().size()==0){
			QLogUtils.log("<<<<<<<<<<<<<<WARN!WARN!WARN!WARN! %d files will be packed >>>>>>>>>>",
					info.getItemList().size());
		}else{
			// Only deleted items are subtracted: 5 items with 1 deleted log "4 PACKED, 1 DELETED",
			// even if some of the 4 were skipped as unmapped or directories.
			QLogUtils.log("******[[ total %d files PACKED, %d DELETED.]]******",
					info.getItemList().size()-info.getDeleted(),info.getDeleted());
		}
		return true;
	}

	/**
	 * checkfile is a comma list of substrings; for each one found in fromPath, logs that compiled
	 * file's modification time, e.g. "B.class".
	 */
	private void checkFileInfo(PackageInfo packInfo, PackageBean itemInfo) {
		if(QStringUtils.isEmpty(packInfo.getCheckfile())){
			return;
		}
		String[] checkfiles = packInfo.getCheckfile().split(",");
		for (int i = 0; i < checkfiles.length; i++) {
			if (!itemInfo.fromPath.contains(checkfiles[i])) {
				continue;
			}
			String filepath = ctx.srcRoot + itemInfo.fromPath;
			File file = new File(filepath);
			long modifyTime = file.lastModified();
			Date date = new Date(modifyTime);
			String dateStr = QDateUtils.formatDateToStr(date,QDateUtils.FMT_YMDHMS);
			QLogUtils.log("CHECK_FILE[%s][%s]", dateStr, itemInfo.fromPath);
		}
	}

	/**
	 * Copies each path JInnerClassFinder returns into the target class's directory, keeping its
	 * file name; a null or empty result copies nothing.
	 */
	private boolean tryPackInnerClass(String mainClassPath, String targetAppPath) {
		List<String> innerList = JInnerClassFinder.findInner(mainClassPath);
		if (innerList == null || innerList.size() == 0) {
			return true;
		} else {
			String targetDir = new File(targetAppPath).getParent();
			String targetPath;
			for (String inPath : innerList) {
				targetPath = targetDir + File.separator
						+ new File(inPath).getName();
				QLogUtils.log("__INNER_CLASS_PACKED:%s", targetPath);
				QFileUtils.writeFile(targetPath, QFileUtils.loadFileBytes(inPath));
			}
		}
		return true;
	}
	
	/**
	 * Writes one "<projectName>/<cnvPath>" line per deleted item, UTF-8, to
	 * <outputDir>/<project>_<update>_<packName>_deleted.ls; no file is written when nothing is
	 * deleted.
	 */
	private boolean showDeletdFiles(PackageInfo info) throws IOException {	
		StringBuilder strBuilder=new StringBuilder();
		PackageBean bean;
		int delCnt=0;
		for (int i = 0; i < info.getItemList().size(); i++) {
			bean= info.getItemList().get(i);
			if(bean.actionType==JKPacker.ACTION_TYPE_DELETED){
				delCnt++;
				strBuilder.append(ctx.projectName).append("/").append(bean.cnvPath).append("\n");
			}
				
		}
		if(delCnt>0){
			String delPath=String.format("%s%s%s_%s_%s_deleted.ls",ctx.outputDir,File.separator,ctx.projectName,info.getUpdate(),info.getPackName());
			
			QFileUtils.writeFile(delPath, strBuilder.toString().getBytes("utf-8"));
			QLogUtils.log("--> deleted list:"+delPath);
		}
		return true;
	}

	/**
	 * 复制源码文件。
	 * @throws IOException 
	 */
	private boolean packAppSrcFiles(PackageInfo info) throws IOException {
		// 1.删除packtmp文件夹
		File upFileDir = new File(this.getOutputDir(info.getPackName(),"src_"));
		// The src_ tree is wiped so the source tar holds only this run's files.
		if (upFileDir.exists()) {
			QFileUtils.deleteDir(upFileDir);
		}

		String fromFile;
		String appClzPath;

		for (int i = 0; i < info.getItemList().size(); i++) {
			PackageBean bean = info.getItemList().get(i);
			if(bean.actionType==JKPacker.ACTION_TYPE_DELETED)
				continue;
			
			// Sources are copied by cnvPath, not mapped, so unmapped items are still copied here
			// and .java files stay .java.
			fromFile = ctx.srcRoot +bean.cnvPath;

			// 跳过文件夹
			if(new File(fromFile).isDirectory()){
				continue;
			}
			// Paths containing '$' are skipped, so no source is staged for them.
			if(fromFile.contains("$")){
				//内部类不打包源码
				continue;
			}
			
			// 目标地址
			appClzPath = this.getOutputFilePath(info.getPackName(),"src_",
					bean.cnvPath);

			// 复制java文件
			File outputPath = new File(new File(appClzPath).getParentFile()
					.getAbsolutePath());
			if (outputPath.exists() == false) {
				outputPath.mkdirs();
			}

			QFileUtils.writeFile(appClzPath,
					QFileUtils.loadFileBytes(fromFile));
		}
		return true;
	}

	private String getOutputFilePath(String packName,String type,
			String relative_path) {
		return this.getOutputDir(packName,type) + File.separator + relative_path;
	}

	/**
	 * outputDir "/out/", pack "p1", type "bin_" and project "app" give
	 * "/out//packtmp_/p1/bin_/app".
	 */
	private String getOutputDir(String packName,String type) {
		return ctx.outputDir + File.separator + "packtmp_" + File.separator
				+ packName + File.separator + type + File.separator + ctx.projectName;
	}

	public void uniformDirs() {
		ctx.srcRoot = this.checkConfigPath(ctx.srcRoot);
		ctx.outputDir = this.checkConfigPath(ctx.outputDir);
		
	}

	/**
	 * Appends a separator when the path ends in neither '/' nor '\'.
	 */
	public String checkConfigPath(String path) {
		if (path.endsWith("\\") || path.endsWith("/")) {
			return path;
		} else {
			return path + File.separator;
		}
	}

	/**
	 * The archive path is
	 * <outputDir><realENV>/<project>_<update>_<developer>_<packName>.<tarTail>, e.g.
	 * "/out/trunk/app_U_dev_p1.tar". This relies on outputDir ending in a separator, which
	 * uniformDirs ensures.
	 */
	private void archiveMyPkg(PackageInfo info) throws Exception {
		if (info.getItemList().size() == 0) {
			QLogUtils.log("INFO:" + info.getPackName() + " was not packed");
			return;
		}
		for (int i = 0; i < info.getTodirList().size(); i++) {
			File arFile = new File(String.format("%s%s%s%s_%s_%s_%s.%s", ctx.outputDir,ctx.realENV, File.separator,ctx.projectName,info.getUpdate(),info.getDevelpoper(),info.getPackName(),this.tarTail));
			if (arFile.exists()) {
				arFile.delete();
			}
			arFile.getParentFile().mkdirs();

			TarArchiveOutputStream taos = new TarArchiveOutputStream(new FileOutputStream(arFile));
			// GNU long-name mode lets entry names exceed the classic 100-character tar limit.
			taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
			// The empty base makes entries start with the staging directory's name, e.g.
			// "app/WEB-INF/classes/a/B.class".
			archive(new File(this.getOutputDir(info.getPackName(), "bin_")), taos, "");
			taos.close();
			QLogUtils.log("OK:" + arFile);
		}

	}
	
	/**
	 * Any existing tar is removed and parent directories are created before the stream opens.
	 */
	private void tarFile(String fromPath,String tarFilePath) throws Exception{
		File f=new File(tarFilePath);
		if(f.exists()){
			f.delete();
		}
		f.getParentFile().mkdirs();
		TarArchiveOutputStream taos = new TarArchiveOutputStream(new FileOutputStream(tarFilePath));
		taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
		archive(new File(fromPath), taos, "");
		taos.close();
		
	}
	
	private void archive(File srcFile, TarArchiveOutputStream taos, String basePath) throws Exception {

		// A missing staging directory adds no entries, but the caller still closes an empty tar.
		if (!srcFile.exists()) {
			QLogUtils.log("dir %s does not exist,so no files need packed:", srcFile.getAbsoluteFile());
			return;
		}
		if (srcFile.isDirectory()) {
			archiveDir(srcFile, taos, basePath);
		} else {
			archiveFile(srcFile, taos, basePath);
		}

	}

	/**
	 * An empty directory gets its own "name/" entry so it survives in the archive; otherwise each
	 * child is added under "base/name/".
	 */
	private void archiveDir(File dir, TarArchiveOutputStream taos,String basePath) throws Exception {
		String PATH = "/";
		File[] files = dir.listFiles();		
		if (files.length < 1) {
			TarArchiveEntry entry = new TarArchiveEntry(basePath
					+ dir.getName() + PATH);
			taos.putArchiveEntry(entry);
			taos.closeArchiveEntry();
		}
		for (File file : files) {
			archive(file, taos, basePath + dir.getName() + PATH);
		}
	}

	/**
	 * The tar header stores the size, so it is set before putArchiveEntry; the content is then
	 * copied in 4096-byte chunks and the entry is closed.
	 */
	private static void archiveFile(File file, TarArchiveOutputStream taos,
			String dir) throws Exception {
		int BUFFER = 4096;
		/**
		 * 压缩包内文件名定义
		 * <p>
		 * <pre>
		 * 如果有多级目录，那么这里就需要给出包含目录的文件名
		 * </pre>
		 */
		TarArchiveEntry entry = new TarArchiveEntry(dir + file.getName());

		entry.setSize(file.length());
		taos.putArchiveEntry(entry);
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				file));
		int count;
		byte data[] = new byte[BUFFER];
		while ((count = bis.read(data, 0, BUFFER)) != -1) {
			taos.write(data, 0, count);

		}
		bis.close();
		taos.closeArchiveEntry();
	}

}
