/*
 * Loads a configuration file in one of three formats into a key-to-value map, expands $(key)
 * placeholders, and can copy the values onto an object's fields by reflection. The constructor
 * fixes the format, path and charset. doParse() picks a reader by format, and doParse(Class)
 * builds an object from that map. Placeholders are expanded in two ways: inside a map against its
 * other keys, and inside an object against its other String fields.
 */
package a.autocode.utils;

import a.autocode.JBaseConfigInfo;
import a.autocode.database.JTableBaseConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class QConfigParser {

    /**
     * Format codes for the constructor. The default confType of 0 matches none of them, so
     * doParse() logs an error and returns null.
     */
    public static final int TYPE_PROPERTIES = 1;
    public static final int TYPE_AT_KEYVALUE = 2;
    public static final int TYPE_KEYVALUE = 3;
    private int confType = 0;

    private String confPath;
    private String charset;
    /**
     * Prefix that lines must carry in the TYPE_AT_KEYVALUE format; it is stripped before the line
     * is split.
     */
    private String lineKey = "@";

    /**
     * Holds the map from the last doParse(Class) call. doParse() returns it as a fallback when a
     * properties file cannot be loaded, so before any parse that fallback is an empty map.
     */
    private Map<String, String> paraMap = new HashMap<>();

    public QConfigParser(int type, String cpath, String chset){
        confType = type;
        confPath = cpath;
        charset = chset;
    }


    /**
     * Creates the object with its no-argument constructor and sets each field declared on the
     * class itself, not on its superclasses, whose name exactly matches a key. Only String, int,
     * long, double and boolean fields are filled; fields of other types are skipped. Bad numeric
     * text throws NumberFormatException. For booleans, any text other than "true" in any case
     * gives false.
     */
    public <T> T doParse(Class<T> clazz) {
        paraMap = doParse();
        try {
            T obj = clazz.newInstance();
            Field[] fds = clazz.getDeclaredFields();
            for(int i = 0; i < fds.length; i++){
                Field fd = fds[i];
                String value = paraMap.get(fd.getName());
                if(value != null){
                    String type = fd.getType().getName();
                    fd.setAccessible(true);
                    if ("java.lang.String".equals(type)) {
                        fd.set(obj, value);
                    } else if ("int".equals(type)) {
                        fd.set(obj, Integer.parseInt(value));
                    } else if ("long".equals(type)) {
                        fd.set(obj, Long.parseLong(value));
                    } else if ("double".equals(type)) {
                        fd.set(obj, Double.parseDouble(value));
                    } else if ("boolean".equals(type)) {
                        fd.set(obj, Boolean.parseBoolean(value));
                    }
                }
            }
            return obj;

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    public Map<String,String> doParse() {
        switch (confType) {
            case TYPE_PROPERTIES:
                Properties prop = parseProperties(confPath, charset);
                if (prop != null) {
                    return cnvProperties2Map(prop);
                } else {
                    return this.paraMap;
                }
            case TYPE_AT_KEYVALUE:
                return parseKeyValue(confPath, charset, lineKey);
            case TYPE_KEYVALUE:
                return parseKeyValue(confPath, charset);
        }

        QLogUtils.log_err("config type error:%d", confType);
        return null;
    }

    public static Map<String, String> parseKeyValue(String confPath, String charset) {
        return parseKeyValue(confPath,charset,null);
    }

    /**
     * Lines are trimmed. Blank lines, lines that are just "null", and lines starting with '#' are
     * skipped. The split is on the first '=' only, so "a = b=c" gives key "a" and value "b=c", and
     * a line with no '=' gives an empty value. If a key appears twice, the later line wins.
     */
    public static Map<String, String> parseKeyValue(String confPath, String charset, String linePrefix) {
        Map<String, String> paraMap = new HashMap<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(QFileUtils.loadFileStream(confPath), charset));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (QStringUtils.isEmpty(line)) continue;
                if (line.charAt(0) == '#') continue;
                // The comment check runs first, so "#@key=v" is skipped even in the prefixed
                // format. A prefixed line such as "@ key = v" still yields key "key" after
                // trimming.
                if (QStringUtils.isNotEmpty(linePrefix)) {
                    if (!line.startsWith(linePrefix)) continue;
                    line = line.substring(linePrefix.length());
                }
                String[] parts = line.split("=", 2);
                if(parts.length > 1)
                    paraMap.put(parts[0].trim(), parts[1].trim());
                else
                    paraMap.put(parts[0].trim(), "");
            }


        } catch (IOException e) {
            e.printStackTrace();
            // Read failures reach the caller as a RuntimeException carrying only the original
            // message.
            throw new RuntimeException(e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return replaceHolder(paraMap);
    }

    /**
     * Returns null when either loading or closing the stream fails; doParse() then falls back to
     * paraMap. The charset is applied through the reader, so Properties does not use its default
     * ISO-8859-1 decoding.
     */
    public static Properties parseProperties(String proPath, String charset) {
        Properties prop = null;
        InputStream inStream = null;
        prop = new Properties();
        try {
            inStream = QFileUtils.loadFileStream(proPath);
            prop.load(new InputStreamReader(inStream, charset));

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return prop;
    }


    /**
     * Keys and values are trimmed. A value of "" is used if a key has no value.
     */
    public Map<String, String> cnvProperties2Map(Properties prop) {
        Map<String, String> paraMap = new HashMap<>();
        for (Object keyObj : prop.keySet()) {
            String key = (String) keyObj;
            String value = prop.getProperty(key, "");
            paraMap.put(key.trim(), value.trim());
        }

        return replaceHolder(paraMap);
    }

    /**
     * Only declared String fields whose modifier text is exactly "public", "private" or
     * "protected" are expanded. Static, final and package-private fields are skipped because
     * Modifier.toString gives, for example, "private static". Each $(name) is looked up as another
     * declared field of the same object. Any reflection error, including a name with no matching
     * field, makes the whole call return null. For example, srcPath "/user/home/devuser/" and
     * beanPackage "/ROOT/$(srcPath)/a/autocode/mypack" give
     * "/ROOT//user/home/devuser//a/autocode/mypack".
     */
    public static <T> T replaceHolder(T obj) {
        Class clazz = obj.getClass();
        Field[] fds = clazz.getDeclaredFields();
        for(int i = 0; i < fds.length; i++) {
            Field fd = fds[i];
            if(!"java.lang.String".equals(fd.getType().getName())) continue;
            String modifier = Modifier.toString(fd.getModifiers());
            if(!modifier.equals("public") && !modifier.equals("private") && !modifier.equals("protected"))
                continue;
            String rpKey;
            String rpValue;
            String rawValue = "";
            fd.setAccessible(true);


            try {
                rawValue = (String) fd.get(obj);
                if (!QStringUtils.isEmpty(rawValue)) {
                    // Each pass replaces every copy of the first placeholder found. The field is
                    // written back only once no placeholder is left.
                    while (true) {
                        rpKey = findHolderKeyWord(rawValue);
                        if (rpKey == null) {
                            fd.set(obj, rawValue);
                            break;
                        } else {
                            Field rpField = clazz.getDeclaredField(rpKey);
                            if (rpField == null) continue;
                            rpField.setAccessible(true);
                            rpValue = (String) rpField.get(obj);
                            // an empty referenced field leaves this value unchanged
                            if (QStringUtils.isEmpty(rpValue))
                                break;
                            rawValue = replaceHolderKeyWord(rawValue, rpKey, rpValue);
                        }
                    }

                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return null;
            } catch (NoSuchFieldException e){
                e.printStackTrace();
                return null;
            } catch (SecurityException e){
                e.printStackTrace();
                return null;
            }
        }

        return obj;
    }

    /**
     * Each pass resolves the first placeholder. Because the loop looks again after each
     * replacement, nested references resolve whatever the map order: with a="x", b="$(a)/y" and
     * c="$(b)/z", c becomes "$(a)/y/z" and then "x/y/z". Writing back an existing key is not a
     * structural change, so the keySet iteration is not disturbed.
     */
    private static Map<String, String> replaceHolder(Map<String, String> rpMap) {
        for (String key : rpMap.keySet()) {
            String value = rpMap.get(key);
            String rpKey;
            String rpValue;
            while (true) {
                rpKey = findHolderKeyWord(value);
                if (rpKey == null) {
                    rpMap.put(key, value);
                    break;
                } else {
                    rpValue = rpMap.get(rpKey);
                    // a key not defined in the file leaves this value unchanged
                    if (rpValue == null) {
                        rpMap.put(key, value);
                        break;
                    }
                    value = replaceHolderKeyWord(value, rpKey, rpValue);
                }
            }
        }

        return rpMap;
    }

    /**
     * Takes the text between the first "$(" and the next ')': "a$(x)b$(y)" gives "x". An unclosed
     * "$(" gives null, and the value is then treated as having no placeholder. "$()" gives an
     * empty key.
     */
    public static String findHolderKeyWord(String rawValue) {
        int startIndex = rawValue.indexOf("$(");
        if (startIndex == -1) return null;
        int endIndex = rawValue.indexOf(')', startIndex);
        if (endIndex == -1) return null;

        String key = rawValue.substring(startIndex+2, endIndex);
        return key;
    }

    /**
     * A literal replacement, not a regular expression, so every copy of that exact placeholder is
     * replaced.
     */
    public static String replaceHolderKeyWord(String rawValue, String keyWord, String realValue) {
        return rawValue.replace("$(" + keyWord + ")", realValue);
    }

    public static void main(String[] args) {
        String path = "classpath:a/autocode/amaker/database/table_autocode.conf";
        QConfigParser parser = new QConfigParser(QConfigParser.TYPE_KEYVALUE,path,"utf-8");
        parser.doParse();
        JTableBaseConfig config = parser.doParse(JTableBaseConfig.class);

        // Prints index, type, name and modifier text for each field, which shows which fields pass
        // the modifier test in replaceHolder.
        Field[] fds = JBaseConfigInfo.class.getDeclaredFields();
        for(int i = 0; i < fds.length; i++) {
            Field fd = fds[i];
            QLogUtils.log("%d|%s|%s|[%s]", i, fd.getType().getName(), fd.getName(), Modifier.toString(fd.getModifiers()));
        }


        JBaseConfigInfo cfg = new JBaseConfigInfo();
        cfg.setAction(JBaseConfigInfo.ACT_PARSE_REQ);
        cfg.setSrcPath("/user/home/devuser/");
        cfg.setBeanPackage("/ROOT/$(srcPath)/a/autocode/mypack");
        cfg = replaceHolder(cfg);

        QLogUtils.log(QJsonCoder.toJsonString(cfg));
    }
}
