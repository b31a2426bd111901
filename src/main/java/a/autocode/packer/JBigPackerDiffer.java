/*
 * Compares the files listed in each package to pack against a comparison directory by MD5, and
 * copies every differing pair into a source diff directory and a sibling directory ending in
 * "_CMP". doCompareDiff always runs the per-item comparison first. Only when compareType is
 * "import" does it run a second pass, which starts from each item under "src" and recursively
 * follows the import lines of Java sources, comparing every file it reaches and recording which
 * files import which. During that recursion packMap holds the files already visited and refMap
 * maps each imported file to its importers. Both are reset per package, once its "_refer.txt"
 * report has been written.
 */
package a.autocode.packer;

import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;
import a.autocode.utils.QMD5Utils;
import a.autocode.utils.QPackerUtils;
import a.autocode.utils.QStringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 打包比对类，获得差异文件报告
 * 用于比对最新包中的代码文件
 */
public class JBigPackerDiffer {
	/**
	 * pCtx is the executor's shared context; it supplies packList, srcRoot, compareDir,
	 * compareType, projectName and outputDir to every method here.
	 */
	private JBigPackExector packConfig;
	private JBigPackerContex pCtx;
	/**
	 * Keys are relative paths already parsed in the import pass; a present key stops repeated and
	 * cyclic recursion.
	 */
	private Map<String, String> packMap = new HashMap<String, String>();

	// for import parse
	private Map<String, Set<String>> refMap = new HashMap<String, Set<String>>();

	/**
	 * Holds the package currently being processed; each loop over packList overwrites it.
	 */
	private JBigPackExector.PackageInfo packInfo;

	/**
	 * Only gates extra path logging; it changes no output files.
	 */
	private boolean debug = false;

	public JBigPackerDiffer(JBigPackExector cnf) {
		packConfig = cnf;
		pCtx = cnf.ctx;
	}

	/**
	 * 差异比较过程
	 */
	public void doCompareDiff() {
		// Both compareType and compareDir must be non-empty, otherwise no comparison of any kind
		// runs.
		if (QStringUtils.isAnyOfEmpty(pCtx.compareType, pCtx.compareDir)) {
			QLogUtils.log("NO COMPARE DIR FOUND.IGNORE THE COMPARE.");
			return;
		}
		QLogUtils.log("");
		QLogUtils.log("--->>>>--->>>>--->>>> start compare CODE --->>>>--->>>>--->>>>");
		QLogUtils.log("compare dir[ %s ]", pCtx.compareDir);
		QLogUtils.log(">>>");

		if (!compareFilePin()) {
			QLogUtils.log_err("FAIL:compare file pin.");
			return;
		}
		QLogUtils.log("<<<");
		QLogUtils.log("compare dir[ %s ]", pCtx.compareDir);
		QLogUtils.log("---<<<<---<<<<---<<<<< over compare CODE ---<<<<---<<<<---<<<<");

		// The import pass runs only for the exact value "import", and only after the plain pass
		// has returned true.
		if ("import".equals(pCtx.compareType)) {
			QLogUtils.log("");
			QLogUtils.log("--->>>>--->>>>--->>>> start compare import_code--->>>>--->>>>--->>>>");
			QLogUtils.log("compare dir[ %s ]", pCtx.compareDir);
			QLogUtils.log(">>>");
			if (!compareImportFilePin()) {
				QLogUtils.log_err("FAIL:compare import file pin.");
				return;
			}
			QLogUtils.log("<<<");
			QLogUtils.log("compare dir[ %s ]", pCtx.compareDir);
			QLogUtils.log("---<<<<---<<<<---<<<<< over compare import_code ---<<<<---<<<<---<<<<");

		}
	}

	/**
	 * 比较差异文件
	 */
	public boolean compareFilePin() {
		List<JBigPackExector.PackageInfo> packList = pCtx.packList;
		for (int i = 0; i < packList.size(); i++) {
			packInfo = packList.get(i);
			if (!packInfo.isNeedPack()) {
				continue;
			}
			// -- 写版本差异点清单
			String srcDiffDir = QPackerUtils.getDiffOutDir(pCtx, packInfo.getPackName(), pCtx.projectName);
			// Diff directories from an earlier run are removed first, so stale copies cannot mix
			// with this run's differences.
			File srcFileDir = new File(srcDiffDir);
			if (srcFileDir.exists()) {
				QFileUtils.deleteDir(srcFileDir);
			}

			// The comparison copy lives beside the source copy: a srcDiffDir of ".../pkg" gives
			// ".../pkg_CMP".
			String cmpDiffDir = srcDiffDir + JKPacker.PACK_DIFF_TAIL;
			File cmpFileDir = new File(cmpDiffDir);
			if (cmpFileDir.exists()) {
				QFileUtils.deleteDir(cmpFileDir);
			}
			if (debug) {
				QLogUtils.log("src diff dir[%s]", srcDiffDir);
				QLogUtils.log("cmp diff dir[%s]", cmpDiffDir);
			}
			QLogUtils.log("");
			QLogUtils.log(">>> diff pack[ %s ]:", packInfo.getPackName());
			QLogUtils.log("-------------------------------------------");
			// 逐个文件进行比对md5
			for (int n = 0; n < packInfo.getItemList().size(); n++) {
				JBigPackExector.PackageBean bean = packInfo.getItemList().get(n);
				// 构建本地路径
				String srcPath = QPackerUtils.getPath(pCtx.srcRoot, bean.cnvPath);
				String cmpPath = QPackerUtils.getPath(pCtx.compareDir, bean.cnvPath);
				// Directories and items marked ACTION_TYPE_DELETED are skipped, so only existing
				// files are hashed.
				if (new File(srcPath).isDirectory()) {
					// 目录则不做比较
					continue;
				}

				// 删除操作则不做比较
				if (bean.actionType == JKPacker.ACTION_TYPE_DELETED) {
					continue;
				}
				if (debug) {
					QLogUtils.log("COMPARE:[%s][%s]", srcPath, cmpPath);
				}
				// Any exception while loading or hashing either file is printed, and the loop
				// moves on to the next item without writing a diff for it.
				try {
					byte[] srcData = QFileUtils.loadFileBytes(srcPath);
					String srcMd5 = QMD5Utils.getMD5(srcData);
					byte[] cmpData = QFileUtils.loadFileBytes(cmpPath);
					String cmpMD5 = QMD5Utils.getMD5(cmpData);

					// 比较MD5
					if (!srcMd5.equals(cmpMD5)) {
						QLogUtils.log("## diff file[ %s ]", srcPath);
						// Both versions are written under the same relative path in the two
						// directories so they can be compared side by side.
						QFileUtils.writeFile(QStringUtils.concat(File.separator, srcDiffDir, bean.cnvPath), srcData);
						QFileUtils.writeFile(QStringUtils.concat(File.separator, cmpDiffDir, bean.cnvPath), cmpData);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} // for (int n = 0; n < packInfo.getItemList().size(); n++)

		}
		return true;
	}

	/**
	 * 只比较源代码文件
	 */
	public boolean compareImportFilePin() {
		List<JBigPackExector.PackageInfo> packList = pCtx.packList;
		for (int i = 0; i < packList.size(); i++) {
			packInfo = packList.get(i);
			// -- 写版本差异点清单
			if (!packInfo.isNeedPack()) {
				continue;
			}
			// The import pass uses its own output directories (pack name plus "_IMPORT"), which
			// are cleared the same way as in the plain pass.
			String impSrcDir = QPackerUtils.getDiffOutDir(pCtx, packInfo.getPackName() + JKPacker.PACK_DIFF_IMPORT,
					pCtx.projectName);
			File impSrcFileDir = new File(impSrcDir);
			if (impSrcFileDir.exists()) {
				QFileUtils.deleteDir(impSrcFileDir);
			}

			String impCmpDir = impSrcDir + JKPacker.PACK_DIFF_TAIL;
			File impCmpFileDir = new File(impCmpDir);
			if (impCmpFileDir.exists()) {
				QFileUtils.deleteDir(impCmpFileDir);
			}

			QLogUtils.log("");
			QLogUtils.log(">>> diff import pack[ %s ]:", packInfo.getPackName());
			QLogUtils.log("-------------------------------------------");
			// 逐个文件进行比对md5
			for (int n = 0; n < packInfo.getItemList().size(); n++) {
				JBigPackExector.PackageBean bean = packInfo.getItemList().get(n);

				// 只分析源代码文件
				if (!bean.cnvPath.startsWith("src")) {
					continue;
				}
				// 开始递归引用关系解析
				String relPath = QPackerUtils.uniformFileSeparator(bean.cnvPath);
				if (debug) {
					QLogUtils.log("COMPARE:[%s]", relPath);
				}
				// Recursion is rooted at srcRoot; compareImportMD5 resolves the matching copy
				// under compareDir.
				compareOneSourceFile(packInfo, pCtx.srcRoot, relPath);
			}
			// packMap is cleared so the next package re-parses files that were shared with this
			// one.
			packMap = new HashMap<String, String>();
			// The report goes to outputDir/packdiff_/<pack>_refer.txt; saveDiffInfo(true) also
			// clears refMap, so each report holds only this package's references.
			QFileUtils.writeFile(QPackerUtils.getPath(//
					QStringUtils.concat(File.separator, pCtx.outputDir, JKPacker.PACK_DIFF),
					packInfo.getPackName() + "_refer.txt"), //
					saveDiffInfo(true).getBytes());
		}
		return true;
	}

	/**
	 * Returns false when the path is missing, a directory or already visited; otherwise it returns
	 * true, even after an I/O error.
	 */
	public boolean compareOneSourceFile(JBigPackExector.PackageInfo packInfo, String dir, String relpath) {
		String filePath = QStringUtils.concat(File.separator, dir, relpath);
		File file = new File(filePath);
		if (!file.exists() || file.isDirectory()) {
			return false;
		}
		// 判断是否已经分析过
		if (packMap.get(relpath) != null) {
			return false;
		}

		if (debug) {
			QLogUtils.log("**## start parser file[%s]", relpath);
		}
		// The file is marked visited before its imports are followed, so a cycle such as A imports
		// B imports A ends at the second visit.
		packMap.put(relpath, JKPacker.FILE_STATE_SAVE);

		// 比较差异
		compareImportMD5(packInfo, relpath);
		// 读取文件行进行检查
		BufferedReader reader;
		int linecnt = 0;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				linecnt++;
				// 到达类申明处即停止
				// 注意import的申明要放到类的前一行

				if (line.contains("public") && line.contains("class")) {// 类路径申明，那么不用继续找了
					if (debug) {
						QLogUtils.log("total line=%d", linecnt);
					}
					break;
				}

				line = line.trim();
				if (QStringUtils.isAnyOfEmpty(line)) {
					continue;
				}
				if (!line.startsWith("import")) {
					continue;
				}
				// "import a.b.C;" becomes "a.b.C" here, before conversion to a path.
				line = line.substring("import".length()).replace(";", "").trim();
				// Imports under java. and org.apache are not followed.
				if (line.startsWith("java.") || line.startsWith("org.apache")) {// 对于非用户自身类则不进行查找
					continue;
				}
				line = QPackerUtils.cnvRelativePath(line);
				// 递归检查引用类
				compareOneSourceFile(packInfo, dir, line);
				// The recursive call has already run; the reference is recorded only if the
				// imported file exists under the source root.
				if (new File(QStringUtils.concat(File.separator, dir, line)).exists()) {
					// 进行引用登记
					saveReferInfo(relpath, line);
				}
			}
			reader.close();
			return true;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * <pre>
	 * 		比较两个java文件的md5，不一致时写出差异文件
	 * </pre>
	 * 
	 * @param packInfo
	 * @param relPath
	 */
	private boolean compareImportMD5(JBigPackExector.PackageInfo packInfo, String relPath) {

		String srcPath = QPackerUtils.getPath(pCtx.srcRoot, relPath);
		String cmpPath = QPackerUtils.getPath(pCtx.compareDir, relPath);

		if (debug) {
			QLogUtils.log("IMPORT COMPARE:[%s][%s]", srcPath, cmpPath);
		}
		try {
			byte[] srcData = QFileUtils.loadFileBytes(srcPath);
			String srcMd5 = QMD5Utils.getMD5(srcData);
			byte[] cmpData = QFileUtils.loadFileBytes(cmpPath);
			String cmpMD5 = QMD5Utils.getMD5(cmpData);

			// 比较MD5
			if (srcMd5.equals(cmpMD5)) {
				return true;
			}

			QLogUtils.log("## import diff:[ %s ]", srcPath);
			// This recomputes the same directories that compareImportFilePin cleared for this
			// package.
			String impSrcDir = QPackerUtils.getDiffOutDir(pCtx, packInfo.getPackName() + JKPacker.PACK_DIFF_IMPORT,
					pCtx.projectName);
			String impCmpDir = impSrcDir + JKPacker.PACK_DIFF_TAIL;
			if (debug) {
				QLogUtils.log("src import diff dir[%s]", impSrcDir);
				QLogUtils.log("cmp import diff dir[%s]", impCmpDir);
			}
			QFileUtils.writeFile(QStringUtils.concat(File.separator, impSrcDir, relPath), srcData);
			QFileUtils.writeFile(QStringUtils.concat(File.separator, impCmpDir, relPath), cmpData);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	// <<--- refMap 存储结构介绍
	/**
	 * 被引用类--import-->引用类
	 * 
	 * @param relpath
	 * @param packPath
	 * @return
	 */
	private boolean saveReferInfo(String relpath, String packPath) {

		// 查找被引用过
		Set<String> refSet = refMap.get(packPath) == null ? new HashSet<String>() : refMap.get(packPath);
		// 保存本包引用
		refSet.add(relpath);
		// 再次登记
		refMap.put(packPath, refSet);

		return true;
	}

	/**
	 * Each entry becomes "imported <<--- importer1,importer2," followed by two CRLFs, e.g.
	 * "src/B.java <<--- src/A.java,". The order follows HashMap iteration.
	 */
	private String saveDiffInfo(boolean clear) {
		StringBuilder sbuff = new StringBuilder();
		for (String key : refMap.keySet()) {
			sbuff.append(key).append(" <<--- ");
			for (String value : refMap.get(key)) {
				sbuff.append(value).append(",");
			}
			sbuff.append("\r\n\r\n");
		}
		if (clear) {
			refMap = new HashMap<String, Set<String>>();
		}
		return sbuff.toString();
	}

}
