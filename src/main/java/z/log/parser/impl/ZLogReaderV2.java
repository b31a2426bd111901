/*
 * Line reader that decodes the provider's stream with the provider's charset through a
 * BufferedReader and builds lines one character at a time.
 */
package z.log.parser.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import z.log.parser.IZLogReader;

/**
 * Use BufferReader
 **/
public class ZLogReaderV2 implements IZLogReader {

    private static Logger logger = LoggerFactory.getLogger(ZLogReaderV2.class);
    private long lineNum;
    /**
     * Counts every character read, line breaks included.
     */
    private long totalChars = 0;
    private BufferedReader reader;
    private ZLogFileStreamProvider provider;

    @Override
    public void init(ZLogFileStreamProvider streamProvider) throws IOException {
        provider = streamProvider;
        reader = new BufferedReader(new InputStreamReader(provider.obtLogStream(), provider.getCharset()));
    }

    @Override
    public String readLine() throws IOException {
        StringBuffer buffer = new StringBuffer();
        while (true) {
            int readCh = reader.read();
            if (readCh == -1) {
                try {
                    logger.info("Sleep...");
                    Thread.sleep(500);
                    logger.info("Waking up...");
                } catch (InterruptedException e) {
                    logger.error("Exception:" + e.toString());
                    e.printStackTrace();
                }
                continue;
            }
            totalChars++;
            if (readCh == '\r') {
                continue;
            }
            if (readCh == '\n') {
                lineNum++;
                return buffer.toString();
            }
            buffer.append((char) readCh);
        }
    }

    @Override
    public void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getLineNum() {
        return lineNum;
    }

    @Override
    public void setLineNum(long lineNum) {
        this.lineNum = lineNum;
    }
}
