/*
 * Prepares generated code for publishing. It can escape angle brackets, comments out the
 * JDataRuleRequired annotation and its import, and fills in the bean package read from the system
 * properties.
 */
package a.autocode.utils;

import java.util.Map;

public class QPublishUtils {

    public static String cnv2AppCode(String codeStr, boolean replace){
        if(replace) {
            codeStr = codeStr.replaceAll("<", "&lt;")
                    .replaceAll(">", "&gt;");
        }
        // The patterns are regular expressions; the '.' characters in the import line match any
        // character.
        codeStr = codeStr.replaceAll("@JDataRuleRequired", "//@JDataRuleRequired")
                .replaceAll("import lanneno.tools.data.validate.JDataRuleRequired;","//import lanneno.tools.data.validate.JDataRuleRequired;");

        // from sys_autocode_conf.properties
        QConfigParser parser = new QConfigParser(QConfigParser.TYPE_PROPERTIES, "classpath:z/sys/conf/sys_autocode_conf.properties", "utf-8");
        // The properties file is read again on every call.
        Map<String,String> paraMap = parser.doParse();
        String beanPackage = paraMap.get("java_package");
        if(QStringUtils.isEmpty(beanPackage)){
            // Used when java_package is missing, blank or "null".
            beanPackage = "__NO_CONFIG_PACKAGE__";
        }

        return codeStr.replaceAll("__BEAN_PACKAGE__",beanPackage);
    }
}
