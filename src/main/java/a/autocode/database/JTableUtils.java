/*
 * String helpers for generated code: converting underscore names to upper camel case, and
 * replacing template keys with values in text or in a file's contents.
 */
package a.autocode.database;

import a.autocode.utils.QFileUtils;
import a.autocode.utils.QLogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class JTableUtils {
	
	/**
	 * Example: bs_device_auth gives BsDeviceAuth. Each underscore is dropped and the character
	 * after it is upper-cased, a trailing underscore is dropped, and a__b gives A_b.
	 */
	public static String cnvUnderLine2Hump(String name){
	
		char[] nameKeys = name.toCharArray();
		
		StringBuilder strBuff = new StringBuilder();
		for (int i = 0; i < nameKeys.length; i++) {
			if(nameKeys[i] == '_'){
				i++;
				if(i < nameKeys.length){
					strBuff.append(String.valueOf(nameKeys[i]).toUpperCase());
				}
			}else if(i == 0){
				strBuff.append(String.valueOf(nameKeys[i]).toUpperCase());
			}else{
				strBuff.append(nameKeys[i]);
			}
		}

		return strBuff.toString();
	}

	
	public static String replaceFileText(String path,String charset,Map<String,String> repMap){

		String templStr = QFileUtils.readFileString(path, charset);

		return replaceText(templStr,repMap);
	}

	/**
	 * Each key is applied with replaceAll, so keys act as regular expressions and $ or \ in values
	 * are special. Replacements run in the map's iteration order.
	 */
	public static String replaceText(String str,Map<String,String> repMap){

		Iterator<Entry<String,String>> it = repMap.entrySet().iterator();
		
		while(it.hasNext()){
			Entry<String,String> n = it.next();
			str = str.replaceAll(n.getKey(), n.getValue());
		}
		
		return str;
	}

	
	public static void main(String []ars){
 
		QLogUtils.log(cnvUnderLine2Hump("bs_device_auth"));
	}
}
