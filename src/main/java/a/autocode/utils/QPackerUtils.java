/*
 * Builds file paths with the platform separator for the packaging step, and reads a file-name
 * blacklist from the system configuration properties.
 */
package a.autocode.utils;

import a.autocode.packer.JBigPackerContex;

import java.io.File;
import java.util.Map;

public class QPackerUtils {

    public static String getPath(String dir, String relPath){
        return dir + File.separator + relPath;
    }

    /**
     * concat puts the separator between every argument, including after "packdiff_". With
     * outputDir "/out", pack "p" and tag "v", on a '/' system the result is "/out/packdiff_/p/v".
     */
    public static String getDiffOutDir(JBigPackerContex ctx, String packName, String tag){
        return QStringUtils.concat(File.separator,ctx.outputDir,"packdiff_", packName, tag);
    }

    /**
     * Turns a dotted class name into a source path, for example "a.b.C" into "src/a/b/C.java" on a
     * '/' system.
     */
    public static String cnvRelativePath(String packageName){
        return QStringUtils.concat(File.separator,"src",packageName.replace('.',File.separator.charAt(0)) + ".java");
    }

    public static String uniformFileSeparator(String relpath){
        return relpath.replace('\\', File.separator.charAt(0)).replace('/', File.separator.charAt(0));
    }

    /**
     * Joins the values of every key starting with "blacklist", each of which may itself list
     * comma-separated entries, then splits the whole on commas. Entry order follows HashMap
     * iteration. Returns null when no such key exists, which is also the case when the properties
     * file fails to load and doParse falls back to an empty map.
     */
    public static String[] getBlackListFile(){
        QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES, "classpath:z/sys/conf/sys_autocode_conf.properties", "utf-8");
        Map<String,String> paraMap = parser.doParse();
        StringBuilder sbuffer = new StringBuilder();
        for(String key : paraMap.keySet()){
            if(key.startsWith("blacklist"))
                sbuffer.append(paraMap.get(key)).append(",");
        }
        if(sbuffer.length() == 0)
            return null;
        else
            return sbuffer.toString().split(",");
    }
}
