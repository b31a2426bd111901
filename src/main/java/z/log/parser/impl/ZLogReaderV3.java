/*
 * Line reader that pulls raw bytes from the log file into a fixed 32 KB buffer. It splits complete
 * lines out through ZLogUtils.parseByte2Line into a queue and serves readLine from that queue.
 * totalBytes is the file offset already read, so each refill seeks there first and picks up data
 * appended since the last attempt. Bytes of an unfinished line stay at the start of the buffer
 * between refills.
 */
package z.log.parser.impl;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import z.log.parser.IZLogReader;

/**
 * Use RandomAccessFile, Optimized algorithm
 **/
public class ZLogReaderV3 implements IZLogReader {
    private static Logger logger = LoggerFactory.getLogger(ZLogParserMainV1.class);
    private long lineNum = 0;
    /**
     * File offset up to which bytes have been read; only successful reads advance it.
     */
    private long totalBytes = 0;
    /**
     * Total bytes discarded because a pending line grew past maxStringLen without a line break.
     */
    private long dropBytes = 0;
    private String charset = "utf-8";
    private RandomAccessFile fileReader;
    private ZLogFileStreamProvider provider;
    private LinkedList<String> lineList = new LinkedList<String>();
    /**
     * Number of bytes at the start of dataBuffer that belong to a line not yet complete.
     */
    private int remainLen = 0;
    private int buffLen = (1 << 15); // default:32KB
    /**
     * (32768 / 4) * 3 = 24576 bytes. A pending line longer than this with no line break is
     * discarded.
     */
    private int maxStringLen = (buffLen / 4) * 3; // 3/4 * 32KB = 24KB;

    private byte[] dataBuffer = new byte[buffLen];
    private boolean EOF = false;

    @Override
    public void init(ZLogFileStreamProvider streamProvider) throws IOException {
        provider = streamProvider;
        charset = provider.getCharset();
        // The path comes from getLogPath, which on first use also records the file key that later
        // isWriteDone checks depend on.
        fileReader = new RandomAccessFile(provider.getLogPath(), "r");
    }

    @Override
    public String readLine() throws IOException {
        // Once EOF is set, every call returns null.
        if (EOF) {
            return null;
        }
        String line = lineList.pollFirst();
        if (line != null) {
            lineNum++;
            return line;
        }
        fileReader.seek(totalBytes);
        int retVal = fullFill();
        // With no new bytes, null is returned so the caller can poll again. Only when the provider
        // reports writing done is EOF latched; any leftover partial line is then returned once as
        // the last line, without incrementing lineNum.
        if (retVal == -1) {
            //EOF
            if (provider.isWriteDone()) {
                logger.info("EOF---------------------------------------------------------");
                EOF = true;
                if (remainLen > 0) {

                    String finalStr = new String(dataBuffer, 0, remainLen, charset);
                    remainLen = 0;
                    return finalStr;
                }
            }
            return null;
        }
        line = lineList.pollFirst();
        if (line != null) {
            lineNum++;
        }
        return line;
    }

    private int fullFill() throws IOException {
        // New bytes are appended after the remainLen leftover bytes: with 100 bytes left over, at
        // most 32668 are read.
        int length = fileReader.read(dataBuffer, remainLen, buffLen - remainLen);
        logger.info("read-leng:" + length + ";left-len:" + remainLen);
        if (length == -1) {
            //EOF
            logger.info("lineList-size:" + lineList.size());
            logger.info("EOF:totalbyte:" + totalBytes + ";remain:" + remainLen + ";dropbytes:" + dropBytes + ":string[\n" + new String(dataBuffer, 0, remainLen) + "\n]");
            return -1;
        }
        totalBytes += length;
        remainLen += length;
        // leftIndex is the offset where the unconsumed tail begins, and the bytes before it have
        // become lines in lineList.
        int leftIndex = ZLogUtils.parseByte2Line(dataBuffer, remainLen, charset, lineList);
        remainLen -= leftIndex;
        logger.info("lineList-size:" + lineList.size() + ";remainLen=" + remainLen);
        // No complete line is in the buffer yet. If the tail exceeds maxStringLen, it is dropped
        // and counted; more is then read recursively until a line completes or the file ends.
        if (leftIndex == 0) {
            //调整 dataBuffer,读取更多数据
            if (remainLen > maxStringLen) {
                dropBytes += remainLen;
                remainLen = 0;
            }
            return fullFill();
        }
        // copy avaiable data
        System.arraycopy(dataBuffer, leftIndex, dataBuffer, 0, remainLen);
        return length;
    }

    @Override
    public void close() {
        try {
            if (fileReader != null) {
                fileReader.close();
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
