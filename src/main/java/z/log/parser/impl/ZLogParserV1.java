/*
 * Extracts key/value fields from log lines that carry a marker. The text after the marker is split
 * into '&'-separated pairs, and the time and mark fields are further split into derived date,
 * time, mark and session entries. init must run before parseTargetLog, since it fixes the marker
 * and the index where the search starts.
 */
package z.log.parser.impl;

import java.util.HashMap;
import java.util.Map;

import z.log.parser.ZLogGlobal;

/**
 * Log Parser
 **/
public class ZLogParserV1 {
    private String logmark;
    private int startIndex;
    private int logmarklen;

    //Set the log marker and the index from which it is searched
    public void init(String mark, int start) {
        logmark = mark;
        startIndex = start;
        logmarklen = logmark.length();
    }

    //check log format,line start;end; contains logmark
    public Map<String, String> parseTargetLog(String logline) {
        // A line no longer than the start index cannot hold the marker past it and gives null, as
        // does a line where the marker is not found from that index.
        if (logline.length() <= startIndex) {

            return null;
        }
        int index = logline.indexOf(logmark, startIndex);
        if (index == -1) {
            return null;
        }
        // The payload runs from just after the marker to the last character, which is dropped: for
        // a line ending in "&Key=v]" the closing bracket is cut off.
        Map<String, String> relMap = parseLogLine(logline.substring(index + logmarklen, logline.length() - 1));
        return relMap;
    }

    //Get Log Contents
    protected Map<String, String> parseLogLine(String logline) {

        Map<String, String> relMap = new HashMap<String, String>();
        String[] parts = logline.split("&");
        for (int i = 0; i < parts.length; i++) {
            // Each part splits on its first '=' only, so values may contain '='. A part with no
            // '=' maps to "NA_", and a later duplicate key overwrites an earlier one.
            String[] pairs = parts[i].split("=", 2);
            if (pairs.length == 2) {
                relMap.put(pairs[0].trim(), pairs[1].trim());
            } else {
                relMap.put(pairs[0].trim(), "NA_");
            }
        }
        String timeStr = relMap.get(ZLogGlobal.LOG_TIME);
        //        YYYY/MM/DD-HH:mm:ss:xxx
        String[] timeParts = timeStr.split("-");
        String date = timeParts[0].replace("/", "");
        String time = timeParts[1].replace(":", "");
        relMap.put(ZLogGlobal.CLOG_TIME, time);
        relMap.put(ZLogGlobal.CLOG_DATE, date);
        relMap.put(ZLogGlobal.CLOG_HOST_IP, ZLogGlobal.hostIp);

        String logMark = relMap.get(ZLogGlobal.LOG_MARK);
        relMap.put(ZLogGlobal.CLOG_MARK, logMark);
        // A mark of the form "S.M" is split at the first '.' into session id S and mark M. Without
        // a '.', the whole value stays as the mark and no session id is set.
        int index = logMark.indexOf('.');
        if (index != -1) {
            relMap.put(ZLogGlobal.CLOG_MARK, logMark.substring(index + 1));
            relMap.put(ZLogGlobal.CLOG_SESSIONID, logMark.substring(0, index));
        }

        return relMap;
    }

    public static void main(String[] args) {
        String log = "[INFO][http-nio-8180-exec-3]-[11:18:43.803] JRedisConnector:599 [_GraBy_f:Act=REDIS__&Event=_END_&Mark=111.BAfkUd3AoiUpgK4H34XI7&Time=2017/02/16-11:18:43:803&UserData={hget|q2vOb56ce804d502448ab38433282368a8b8|user_info|true}]";
        ZLogParserV1 p = new ZLogParserV1();
        p.init("_GraBy_f:", 40);
        Map<String, String> map = p.parseTargetLog(log);
        if (map == null) {
            return;
        }
    }
}
