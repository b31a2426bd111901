/*
 * Null-tolerant string helpers. Blank text and the literal "null" count as empty throughout.
 */
package a.autocode.utils;

public class QStringUtils {

    /**
     * Places the join string only between arguments, never at the ends, so ("/", "a", "b") gives
     * "a/b" and no arguments give "".
     */
    public static String concat(String join, String... args){
        StringBuilder strBuff = new StringBuilder();
        for(int i = 0; i < args.length; i++){
            strBuff.append(args[i]);
            if(i != args.length-1)
                strBuff.append(join);
        }

        return strBuff.toString();
    }

    public static boolean isAnyOfEmpty(String... values){
        for(String value : values){
            if(isEmpty(value))
                return true;
        }

        return false;
    }

    /**
     * True for null, whitespace-only text, and "null" in any case, such as " NULL ".
     */
    public static boolean isEmpty(String value){
        if(value == null || "".equals(value.trim()) || "null".equalsIgnoreCase(value.trim())){
            return true;
        }else
            return false;
    }

    public static boolean isNotEmpty(String value){
        return !isEmpty(value);
    }

    /**
     * Only str is trimmed; candidates are compared exactly and case-sensitively, so " a" matches
     * "a" but "a" does not match "A" or " a".
     */
    public static boolean isEqualAny(String str, String... candidates){
        if(isEmpty(str)) return false;
        str = str.trim();
        for(int i=0; i<candidates.length; i++)
        {
            if(str.equals(candidates[i]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only ASCII a–z is changed, so "userName" gives "UserName" and a string starting with 'é' is
     * returned unchanged.
     */
    public static String bigFirstCase(String fdName) {
        if(fdName == null) return fdName;
        if(fdName.length() == 0) return fdName;

        char firstCh = fdName.charAt(0);
        if(firstCh >= 'a' && firstCh <= 'z'){
            firstCh += 'A' - 'a';
        }

        return firstCh+fdName.substring(1);
    }

    public static String lowFirstCase(String fdName) {
        if(fdName == null) return fdName;
        if(fdName.length() == 0) return fdName;

        char firstCh = fdName.charAt(0);
        if(firstCh >= 'A' && firstCh <= 'Z'){
            firstCh += 'a' - 'A';
        }

        return firstCh+fdName.substring(1);
    }

    /**
     * Falls back to def under the same rules as isEmpty, so "null" and "  " both give def.
     */
    public static String getDefString(String s1,String def){
        if(isEmpty(s1)) return def;
        else return s1;
    }
}
