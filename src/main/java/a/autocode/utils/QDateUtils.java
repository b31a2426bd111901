/*
 * Formats dates by SimpleDateFormat patterns, building a new formatter on each call so no
 * formatter state is shared between callers.
 */
package a.autocode.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QDateUtils {

    public static final String FMT_YMD = "yyyyMMdd";
    public static final String FMT_YMDHMS = "yyyyMMddHHmmss";

    public static String todayStr(String format) {
        return formatDateToStr(new Date(), format);
    }

    public static String formatDateToStr(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
