/*
 * Finds compiled inner-class files, whose names contain "$" and end in "class", lying in the same
 * directory as a given class file. findAllInner lists every such file in a directory and caches
 * that list in a static map keyed by the directory string. No code here ever refreshes an entry,
 * so files added to a directory after its first lookup are not seen. findInner then keeps the
 * paths whose names begin with the main class's name plus "$".
 */
package a.autocode.packer;

import a.autocode.utils.QLogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JInnerClassFinder {
	/**
	 * Keys are directory strings exactly as passed, so two spellings of the same directory are
	 * cached separately.
	 */
	private static Map<String, List<String>> pathCacheMap = new HashMap<String, List<String>>();
	/**
	 * 自动查找主class文件下面的inner文件
	 * 
	 * @param mainClassPath
	 * @return
	 */
	public static List<String> findInner(String mainClassPath) {
		File file = new File(mainClassPath);
		if (!file.exists()) {
			return null;
		}
		// Only the ending "class" is checked, not ".class".
		if (!mainClassPath.endsWith("class")) {
			return null;
		}

		// 获取当前目录 Inner
		List<String> allInnerList = findAllInner(file.getParent());

		// Returns null, not an empty list, when the directory holds no inner classes; if it holds
		// only other classes' inners, an empty list comes back.
		if (allInnerList == null || allInnerList.size() == 0) {
			return null;
		}
		// "SampleService.class" gives "SampleService$", which matches "SampleService$1.class" but
		// not "SampleServiceImpl$1.class".
		String clzName = file.getName().split("\\.")[0] + "$";
		List<String> retList = new ArrayList<String>();
		for (String inPath : allInnerList) {
			if (new File(inPath).getName().startsWith(clzName)) {
				QLogUtils.log("Find Inner Target:[%s][%s]", clzName, inPath);
				retList.add(inPath);
			}
		}
		return retList;
	}
	
	public static List<String> findAllInner(String pareDir) {
		File file = new File(pareDir);
		if (!file.exists() ) {
			return null;
		}
		if (pathCacheMap.get(pareDir) != null) {
			return pathCacheMap.get(pareDir);
		}
		List<String> innerList = new ArrayList<String>();
		// 查找当前目录下存在的Inner文件名
		for (File itemFile : file.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.endsWith("class") && name.contains("$")) {
					return true;
				}
				return false;
			}
		})) {
			// Absolute paths are stored, so callers get full paths whatever form pareDir had.
			innerList.add(itemFile.getAbsolutePath());
		}
		pathCacheMap.put(pareDir, innerList);
		return innerList;
	}

	/**
	 * Manual check that looks up two fixed class paths and logs each inner class found.
	 */
	public static void main(String[] args) {
		String fileName = "E:\\workspace\\server\\app\\build\\classes\\com\\example\\app\\controller\\login\\SampleAutoService.class";
		String fileName1 = "E:\\workspace\\server\\app\\build\\classes\\com\\example\\app\\controller\\login\\SampleService.class";
		List<String> inList = findInner(fileName);
		if(inList != null && inList.size() > 0){
			for (String inPath : inList) {
				QLogUtils.log("FIND_[%s]", inPath);
			}
		}
		
		inList = findInner(fileName1);
		if(inList != null && inList.size() > 0){
			for (String inPath : inList) {
				QLogUtils.log("FIND_[%s]", inPath);
			}
		}
	}

}
