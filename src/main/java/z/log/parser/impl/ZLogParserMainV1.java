/*
 * Command-line entry that loads a parse configuration, follows one log file and turns matching
 * lines into tasks. The config and the table column map go into the ZLogGlobal singleton. A
 * ZLogParserV1, a ZLogFileStreamProvider and a ZLogReaderV3 are then wired together: the provider
 * locates the file, the reader pulls lines and the parser maps each line to fields. When the
 * reader returns null, the loop asks the provider whether writing has finished and otherwise
 * sleeps ten seconds between polls.
 */
package z.log.parser.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import z.log.parser.IZLogReader;
import z.log.parser.ZLogConfig;
import z.log.parser.ZLogGlobal;
import z.log.parser.ZLogTableConfigModel;
import z.log.parser.utils.ZAsynTaskExecutor;
import z.log.parser.utils.ZLogTaskV1;

/**
 * Main Class
 **/
@SuppressWarnings({"UnusedAssignment", "FieldCanBeLocal"})
public class ZLogParserMainV1 {

    private static  String log4jPath = "E:\\EBANK_CODE-svn\\EBANK_SERVER\\QAutoKit\\src\\z\\log\\parser\\impl\\zlog_log4j2.xml";
    private static Logger logger = null;
    static {
        System.setProperty("log4j.configurationFile", log4jPath);
        logger = LoggerFactory.getLogger(ZLogParserMainV1.class);
    }
    // args[0] is the config path and is required. A second argument overrides the log name from
    // the config only when exactly two are given. Exceptions are printed, not rethrown.
    public static void main(String[] args) throws IOException {
        try {
            String confPath = args[0];
            ZLogUtils.log("confPath=%s", confPath);
            String logName = "";
            if (args.length == 2) {
                logName = args[1];
            }
            logger.info("TEST log4j");
            ZLogParserMainV1 logmain = new ZLogParserMainV1();
            logmain.startParseLog(confPath, logName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Runs the same setup and polling loop as startParseLog, but writes each raw line to a fixed
    // output file, UTF-8 encoded and followed by a newline. If that file cannot be opened, the
    // method returns before reading any config.
    public void startParseLogTest(String confPath, String logName) {
        IZLogReader reader = null;
        FileOutputStream ous = null;
        try {
            ous = new FileOutputStream(new File("E:\\logparse\\out\\copy.log"));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        try {
            ZLogConfig logC = ZLogUtils.parseLogConfig(confPath);
            if (!ZLogUtils.isEmpty(logName)) {
                logC.setLogName(logName);
            }
            ZLogGlobal configIns = ZLogGlobal.getInstance();
            configIns.setLogConfig(logC);
            Map<String, ZLogTableConfigModel> mapConfig = ZLogUtils.parseTablePro((logC.getTableConf()));
            configIns.setColMap(mapConfig);
            ZLogUtils.log("COL_MAP=%s", mapConfig.toString());
            ZLogParserV1 parser = new ZLogParserV1();
            parser.init(logC.getLogTag(), logC.getLogTagLen());
            ZLogFileStreamProvider provider = new ZLogFileStreamProvider();
            provider.init(logC.getLogDir(), logC.getLogName(), logC.getCharset());
            reader = new ZLogReaderV3();
            reader.init(provider);
            String line = null;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    if (!provider.isWriteDone()) {
                        //Sleep for a while
                        try {
                            logger.info("Sleep....");
                            Thread.sleep(10000L);
                            logger.info("WakeUp....");
                            continue;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            continue;
                        }
                    } else {
                        ZLogUtils.log("EOF:total line=%s", "" + reader.getLineNum());
                        break;
                    }
                }
                //Copy the line to the output file
                ous.write(line.getBytes("utf-8"));
                ous.write("\n".getBytes());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Blocks until the log has been read to its end and the provider reports writing done. Errors
    // from config parsing or reading are printed and end the run, and the reader is closed in
    // every case.
    public void startParseLog(String confPath, String logName) {
        IZLogReader reader = null;
        try {
            ZLogGlobal configIns = ZLogGlobal.getInstance();
            ZLogConfig logC = ZLogUtils.parseLogConfig(confPath);
            if (!ZLogUtils.isEmpty(logName)) {
                logC.setLogName(logName);
            }
            // The config and the column map parsed from its table file are stored in the
            // process-wide ZLogGlobal singleton, replacing whatever an earlier run stored there.
            configIns.setLogConfig(logC);
            Map<String, ZLogTableConfigModel> mapConfig = ZLogUtils.parseTablePro((logC.getTableConf()));
            configIns.setColMap(mapConfig);
            ZLogUtils.log("COL_MAP=%s", mapConfig.toString());
            ZLogParserV1 parser = new ZLogParserV1();
            // The parser searches each line for the configured tag, starting at index
            // getLogTagLen().
            parser.init(logC.getLogTag(), logC.getLogTagLen());
            ZLogFileStreamProvider provider = new ZLogFileStreamProvider();
            provider.init(logC.getLogDir(), logC.getLogName(), logC.getCharset());
            reader = new ZLogReaderV3();
            reader.init(provider);
            String line = null;
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    // A null line means no complete line is available yet. Only when the provider
                    // reports the file finished does the loop stop; otherwise it waits ten seconds
                    // and reads again.
                    if (!provider.isWriteDone()) {
                        //Sleep for a while
                        try {
                            Thread.sleep(10000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    } else {
                        ZLogUtils.log("EOF:total line=%s", "" + reader.getLineNum());
                        break;
                    }
                }

                //Parse target log
                Map<String, String> lineMap = parser.parseTargetLog(line);
                // Lines shorter than the start index or without the tag give null and are skipped,
                // though they still advance the reader's line count.
                if (lineMap == null) {
                    continue;
                }
                // Each field map gets the line number, file name, directory and system code. These
                // keys overwrite any same-named fields parsed from the line.
                lineMap.put(ZLogGlobal.CLOG_LINENUM, "" + reader.getLineNum());
                lineMap.put(ZLogGlobal.CLOG_LOG_FILE, logC.getLogName());
                lineMap.put(ZLogGlobal.CLOG_LOG_DIR, logC.getLogDir());
                lineMap.put(ZLogGlobal.CLOG_SYS_CODE, logC.getSysCode());
                ZLogTaskV1 task = new ZLogTaskV1();
                task.init(logC.getLogName(), reader.getLineNum(), lineMap);
                // Each task is passed to ZAsynTaskExecutor.execute, and the loop moves straight on
                // to the next line.
                ZAsynTaskExecutor.execute(task);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

    }

}
