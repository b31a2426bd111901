/*
 * Static helpers for a log-to-database pipeline. parseLogConfig and parseTablePro both read a
 * properties file through loadPropertis; the first builds a ZLogConfig, the second builds one
 * table model per key, and cnvPath puts config.home into paths that begin with
 * ZLogGlobal.CONFIG_HOME. A log file is keyed by its creation time, so findFileViaKey can find it
 * again after a rename in the same directory. parseByte2Line cuts a byte buffer into whole lines
 * and returns where the unfinished tail begins, so a caller can keep that tail for its next read.
 */
package z.log.parser.impl;

import a.autocode.utils.QLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import z.log.parser.ZLogConfig;
import z.log.parser.ZLogFileInfo;
import z.log.parser.ZLogGlobal;
import z.log.parser.ZLogTableConfigModel;

public class ZLogUtils {
	
	/**
	 * Fourteen digits with no separators, in year, month, day, hour, minute, second order; the
	 * field is public and not final.
	 */
	public static String DATE_YHS = "yyyyMMddHHmmss";
	
	/**
	 * A missing file throws FileNotFoundException from the stream constructor, but a failure
	 * inside load is only printed, so the caller gets whatever was read before it, possibly
	 * nothing.
	 */
	public static Properties loadPropertis(String proPath) throws FileNotFoundException {
		InputStream is   = new FileInputStream(proPath);
		Properties  prop = new Properties();
		try {
			prop.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		}  finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return prop;
	}
	
	public static String getLocalIP() {
		String result = "";
		try {
			result = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {}
		return result;
	}
	
	/**
	 * fmt goes through String.format, so a literal percent sign in it must be written as %%.
	 */
	public static void log(String fmt,Object ...args){
		String curr = Thread.currentThread().getName();
		System.out.println("[" + curr + "]" + String.format(fmt, args));
	}
	
	/**
	 * Null, blank text and the word null in any letter case count as empty after trimming; for
	 * example " NULL " returns true.
	 */
	public static boolean isEmpty(String value) {
		if(value == null || "".equals(value.trim()) || "null".equalsIgnoreCase(value.trim())) {
			return true;
		}
		return false;
	}
	
	/**
	 * A null date gives the empty string. A bad pattern makes SimpleDateFormat throw, which is
	 * printed and also gives the empty string. A new formatter is built on each call, so
	 * concurrent callers share no formatter state.
	 */
	public static String formatDateToStr(Date date ,String formatter) {
		if(date == null) {
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatter);
			return sdf.format(date);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns null when the file is missing. Each key that starts with the table prefix P defines
	 * one entry, and the rest of that key is both the map key and the suffix read under the fix
	 * and map prefixes; P + ".x.y" gives map key ".x.y".
	 */
	public static Map<String, ZLogTableConfigModel> parseTablePro(String confPath) {
		Properties pro = null;
		try {
			pro = loadPropertis(confPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		Map<String, ZLogTableConfigModel> colMap = new ConcurrentHashMap<>();
		for(Object oKey : pro.keySet()) {
			String tempKey = (String)oKey;
			if(!tempKey.startsWith(ZLogGlobal.table)) {continue;}
			String mainkey = tempKey.substring(ZLogGlobal.table.length());
			ZLogTableConfigModel cModel = new ZLogTableConfigModel();
			String tableName = pro.getProperty(ZLogGlobal.table + mainkey);
			cModel.setTable(tableName);
			
			String fixStr = pro.getProperty(ZLogGlobal.fix + mainkey);
			if(!isEmpty(fixStr)) {
				// Column lists are split on pipes, and split drops trailing empty parts, so "A|B|"
				// gives two columns; a missing or empty value leaves the array unset.
				cModel.setFixColumns(fixStr.split("\\|"));
			}
			
			String mapStr = pro.getProperty(ZLogGlobal.map + mainkey);
			if(!isEmpty(mapStr)) {
				cModel.setMapColumns(mapStr.split("\\|"));
			}
			
			colMap.put(mainkey, cModel);
		}
		return colMap;
	}
	
	/**
	 * Returns null when the file is missing. The log4j, Druid and table config paths all pass
	 * through cnvPath, so those keys and log.tag must be present. The host IP is resolved here and
	 * not read from the file.
	 */
	public static ZLogConfig parseLogConfig(String confPath) {
		Properties pro = null;
		try {
			pro = loadPropertis(confPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		String confHome = pro.getProperty("config.home");
		
		ZLogConfig logC = new ZLogConfig();
		logC.setLog4jPro(cnvPath(confHome,pro.getProperty("log4j.config")));
		
		logC.setDruidPro(cnvPath(confHome, pro.getProperty("db.druid.config")));
		logC.setDbType(pro.getProperty("db.type"));
		logC.setDbDriver(pro.getProperty("db.driver"));
		logC.setDbUrl(pro.getProperty("db.url"));
		logC.setUser(pro.getProperty("db.username"));
		logC.setPassword(pro.getProperty("db.password"));
		
		logC.setHostIp(getLocalIP());
		logC.setSysCode(pro.getProperty("log.syscode"));
		logC.setLogDir(pro.getProperty("log.dir"));
		logC.setLogName(pro.getProperty("log.name"));
		logC.setCharset(pro.getProperty("log.charset"));
		
		logC.setLogTag(pro.getProperty("log.tag"));
		logC.setTableConf(cnvPath(confHome, pro.getProperty("log.table.config")));
		logC.setLogTagLen(logC.getLogTag().length());
		return logC;
	}
	
	/**
	 * A path that does not start with the marker is returned unchanged. Otherwise config.home is
	 * required and replaces every occurrence of the marker; marker M with home "/opt/conf/" turns
	 * "Mlog4j.properties" into "/opt/conf/log4j.properties".
	 */
	private static String cnvPath(String confHome,String path) {
		if(!path.startsWith(ZLogGlobal.CONFIG_HOME)) {return path;}
		if(ZLogUtils.isEmpty(confHome)) {
			throw new RuntimeException("config.home is required.");
		}
		return path.replace(ZLogGlobal.CONFIG_HOME, confHome);
	}
	
	public static BasicFileAttributes getLogAttributes(String filep) throws IOException {
		Path path = Paths.get(filep);
		BasicFileAttributes bfa = Files.readAttributes(path, BasicFileAttributes.class);
		return bfa;
	}
	
	public static String getLogFileKey(File filep) throws IOException {
		return getLogFileKey(filep.getAbsolutePath());
	}
	
	/**
	 * 日志文件唯一标识：文件创建时间
	 * @param filep
	 * @return
	 * @throws IOException
	 */
	public static String getLogFileKey(String filep) throws IOException {
		// findFileViaKey compares keys with equals, so a stored key must be exactly this FileTime
		// text.
		Path path = Paths.get(filep);
		BasicFileAttributes bfa = Files.readAttributes(path, BasicFileAttributes.class);
		//创建时间
		return bfa.creationTime().toString();
	}
	
	/**
	 * A file under the expected name whose key matches is returned with rename false. Otherwise
	 * each non-directory entry is checked, and the first key match is returned with its current
	 * name and rename true. Returns null when no file has the expected name or when no key
	 * matches.
	 */
	public static ZLogFileInfo findFileViaKey(String dir__,String fileName__,String fileKey__) throws IOException {
		//日志目录下的文件
		File file = new File(dir__ + File.separator + fileName__);
		if(!file.exists()) {return null;}
		
		ZLogFileInfo fileInfo = new ZLogFileInfo();
		//文件的key
		if(fileKey__.equals(getLogFileKey(file))) {
			fileInfo.setLogFile(file);
			fileInfo.setFileName(fileName__);
			fileInfo.setFileKey(fileKey__);
			fileInfo.setRename(false);
			return fileInfo;
		}
		
		File logDir  = new File(dir__);
		if(!logDir.exists()) {return null;}
		String filKey = "";
		// listFiles gives no fixed order, so when two files share a key, whichever comes first
		// wins.
		for(File fileItem : logDir.listFiles()) {
			if(fileItem.isDirectory()) {continue;}
			filKey = getLogFileKey(fileItem);
			log("met file:%s,%s,%s;fileKey=%s", fileItem.getAbsoluteFile(),
					fileItem.getPath(),fileItem.getName(),filKey);
			//重命名的文件
			if(fileKey__.equals(filKey)) {
				fileInfo.setLogFile(fileItem);
				fileInfo.setFileName(fileItem.getName());
				fileInfo.setFileKey(filKey);
				fileInfo.setRename(true);
				return fileInfo;
			}
		}
		
		return null;
	}
	
	/**
	 * Cuts data[0..length) at each LF byte (10), leaves out the LF and any CR (13) just before it,
	 * and decodes each line into lineList. Returns the index just past the last LF, or 0 when
	 * there is none. For "ab\r\ncd\nef": the LF at 3 gives length 3-0-2+1=2, so "ab"; the LF at 6
	 * gives 6-4-1+1=2, so "cd"; the method returns 7 and "ef" is left over.
	 */
	public static int parseByte2Line(byte[] data,int length,String charset,List<String> lineList) throws UnsupportedEncodingException{
		int startIndex   = 0;
		int endIndex 	 = 0;
		int lineFeedLen  = 0;
		for(int i=0;i<length;i++) {
			//换行\n
			if(data[i] == 10) {
				endIndex = i;
				 
				lineFeedLen = 1;
				// This guard stops data[-1] from being read when the buffer starts with LF; a lone
				// LF at index 0 gives length 0, an empty line.
				if(endIndex > 0) {
					//windows 换行\r\n
					if(data[endIndex - 1] == 13) {
						lineFeedLen++;
					}
				}
				
				// Cutting on raw bytes before decoding depends on byte 10 meaning only LF in the
				// charset, which holds for UTF-8.
				String line = new String(data, startIndex, endIndex - startIndex - lineFeedLen +1, charset);
				lineList.add(line);
				startIndex = i + 1;
			}
		}
		return startIndex;
	}
	
	public static void main(String[] args) {
		QLogUtils.log(cnvPath("E:\\dbank\\", "home:xxx"));
	}
	
	/**
	 * Shows that a zero-length slice decodes to an empty string, not null, which is the bare-LF
	 * case in parseByte2Line.
	 */
	public static void testB3L() {
		byte[] data = "123".getBytes();
		String ss = new String(data,0,0);
		System.out.println("ss=["+ss+"]");
		System.out.println("isNull:" + (ss==null));
	}
	
	/**
	 * Expect index=19, the full length, since the input ends with LF, and then 111, 222, 333 and
	 * 4444 with no line-ending bytes.
	 */
	public static void testB2L() {
		try {
			byte[] data   = new String("111\n222\r\n333\r\n4444\n").getBytes("utf-8");
			List<String> lineList = new LinkedList<String>();
			int startIndex = parseByte2Line(data,data.length,"utf-8",lineList);
			System.out.println("index="+startIndex);
			for(String line : lineList) {
				System.out.println(line);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}
	}
	
	public static void testFile1() {
		String dir = "E:\\test\\";
		String file = "1.txt";
		try {
			RandomAccessFile rf = new RandomAccessFile(dir + file, "r");
			String line = rf.readLine();
			log("line1="+line, "");
			
			Thread.sleep(10000l);
			line = rf.readLine();
			log("line2="+line, "");
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void testFile() {
		String dir = "E:\\test\\";
		try {
			ZLogFileInfo info = findFileViaKey(dir, "1.txt", "2017-03-07T02:59:48.280896Z");
			log("file-name1=%s,rename=%s", info.getLogFile().getAbsolutePath(),info.isRename());
			log("rename1:%s", info.getLogFile().renameTo(new File(dir + info.getFileName() + ".rename")));
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(new FileInputStream(info.getLogFile()), "utf-8"));
			String line = "";
			log("line1="+line, "");
			
			try {
				log("rename2:%s", info.getLogFile().renameTo(new File(dir + info.getLogFile().getName() + "rename")));
				Thread.sleep(10000l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			line  = reader.readLine();
			log("line2="+line, "");
			
			line  = reader.readLine();
			log("line3="+line, "");
			
			line  = reader.readLine();
			log("line4="+line, "");
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
