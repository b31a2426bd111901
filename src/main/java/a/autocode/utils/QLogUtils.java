/*
 * Prints log lines to standard output, or to standard error for log_err. When the shared static
 * verbose flag is on, each line is prefixed with the thread name and with the file, line and
 * method of the caller.
 */
package a.autocode.utils;

public class QLogUtils {

    public static boolean verbose = false;
    public static void log(String lgmsg){
        Thread currTh = Thread.currentThread();
        // Index 0 is getStackTrace and index 1 is this method, so index 2 is the direct caller. A
        // wrapper method in between would be reported in place of the real caller.
        StackTraceElement traceElement = currTh.getStackTrace()[2];
        int lineNum = traceElement.getLineNumber();
        String fileName = traceElement.getFileName();
        String method = traceElement.getMethodName();

        if(verbose)
            System.out.println(String.format("[%s][%s][%d][%s]:[%s]", currTh.getName(), fileName, lineNum, method, lgmsg));
        else
            System.out.println(lgmsg);
    }

    /**
     * The message goes through String.format, so a literal '%' must be written as "%%". A call
     * with only a string resolves to the one-argument overload and is printed unformatted, so main
     * prints "%s" as it is.
     */
    public static void log(String fmt, Object... args){
        Thread currTh = Thread.currentThread();
        StackTraceElement traceElement = currTh.getStackTrace()[2];
        int lineNum = traceElement.getLineNumber();
        String fileName = traceElement.getFileName();
        String method = traceElement.getMethodName();

        if(verbose)
            System.out.println(String.format("[%s][%s][%d][%s]:[%s]", currTh.getName(), fileName, lineNum, method, String.format(fmt, args)));
        else
            System.out.println(String.format(fmt, args));
    }

    public static void log_err(String fmt, Object... args){
        Thread currTh = Thread.currentThread();
        StackTraceElement traceElement = currTh.getStackTrace()[2];
        int lineNum = traceElement.getLineNumber();
        String fileName = traceElement.getFileName();
        String method = traceElement.getMethodName();

        if(verbose)
            System.err.println(String.format("[%s][%s][%d][%s]:[%s]", currTh.getName(), fileName, lineNum, method, String.format(fmt, args)));
        else
            System.err.println(String.format(fmt, args));
    }
    public static void main(String[] args) {
        log("-----------%s");
    }
}
