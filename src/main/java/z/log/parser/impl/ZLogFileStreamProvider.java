/*
 * Opens the log file named by a directory and expression, and later finds the same file again by a
 * key taken from it on first use. The key is stored in fileKey, which obtLogStream and getLogPath
 * share. A reader asks this class for a stream or path and for its charset. A caller asks
 * isWriteDone to decide whether to keep waiting for more data.
 */
package z.log.parser.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import z.log.parser.ZLogFileInfo;

@SuppressWarnings("FieldCanBeLocal")
public class ZLogFileStreamProvider {

    private String logExp;
    private String logDir;
    private String fileName;
    private String nowFile;
    private String fileKey;
    private String logPath;
    private String charset;
    private static Logger logger = LoggerFactory.getLogger(ZLogFileStreamProvider.class);

    /**
     * logPath joins dir and exp with the platform separator: dir "logs" and exp "app.log" give
     * "logs/app.log" on Unix. exp is kept both as logExp and as fileName.
     */
    public void init(String dir, String exp, String charsetName) {
        logDir = dir;
        logExp = exp;
        fileName = exp;
        charset = charsetName;
        logPath = logDir + File.separator + logExp;
    }

    /**
     * The first call, while fileKey is empty, records the key of the file at logPath and opens
     * that path. Later calls resolve the file through findFileViaKey with that key, and return
     * null when nothing matches.
     */
    public InputStream obtLogStream() throws IOException {
        if (ZLogUtils.isEmpty(fileKey)) {
            fileKey = ZLogUtils.getLogFileKey(logPath);
            return new FileInputStream(logPath);
        }
        ZLogFileInfo fileInfo = ZLogUtils.findFileViaKey(logDir, fileName, fileKey);
        if (fileInfo != null) {
            return new FileInputStream(fileInfo.getLogFile());
        }
        return null;
    }

    /**
     * Reports true when no file matches the recorded key or when the match reports isRename(). An
     * IOException is printed and counts as not done, so callers keep waiting.
     */
    public boolean isWriteDone() {
        try {
            ZLogFileInfo fileInfo = ZLogUtils.findFileViaKey(logDir, logExp, fileKey);
            if (fileInfo == null) {
                return true;
            } else {
                return fileInfo.isRename();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same key logic as obtLogStream and shares fileKey with it, so whichever of the two
     * runs first fixes the key.
     */
    public String getLogPath() throws IOException {
        if (ZLogUtils.isEmpty(fileKey)) {
            fileKey = ZLogUtils.getLogFileKey(logPath);
            return logPath;
        }
        ZLogFileInfo fileInfo = ZLogUtils.findFileViaKey(logDir, fileName, fileKey);
        if (fileInfo != null) {
            return fileInfo.getLogFile().getAbsolutePath();
        }
        return null;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
