/*
 * File and stream helpers: a path with the classpath: prefix is read from the class path, anything
 * else from disk, and readPackageFile builds such a path from a dotted package name. IOExceptions
 * are rethrown as RuntimeException, except that readPackageFile logs and returns an empty string
 * and writeHttpResponse prints the stack trace.
 */
package a.autocode.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class QFileUtils {

    public static final String CLASSPATH = "classpath:";

    /**
     * "classpath:a/b/c.txt" is a class-path resource, anything else a file.
     */
    public static InputStream loadFileStream(String path) throws IOException {
        if (path.startsWith(CLASSPATH)) {
            // The remainder is used as a class-loader resource name, which is resolved from the
            // class-path root.
            String resource = path.substring(CLASSPATH.length());
            InputStream in = QFileUtils.class.getClassLoader().getResourceAsStream(resource);
            // getResourceAsStream signals a missing resource by returning null, so it is turned
            // into FileNotFoundException like a missing file.
            if (in == null)
                throw new FileNotFoundException(path);
            return in;
        }
        return new FileInputStream(path);
    }

    public static byte[] loadFileBytes(String path) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = loadFileStream(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String readFileString(String path, String charset) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is wrapped the
            // same way as read errors.
            return new String(loadFileBytes(path), charset);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * the text of the class-path resource pkg/fileName, "" when missing.
     */
    public static String readPackageFile(String pkg, String fileName, String charset) {
        try {
            return readFileString(cnvPackage2FilePath(CLASSPATH, pkg, fileName), charset);
        } catch (RuntimeException e) {
            QLogUtils.log_err("can not read %s:%s", fileName, e.getMessage());
            return "";
        }
    }

    /**
     * Dots in the package become slashes, so pkg "a.b" with prefix "classpath:" gives
     * "classpath:a/b/" followed by the names as QStringUtils.concat joins them with "/".
     */
    public static String cnvPackage2FilePath(String prefix, String pkg, String... names) {
        return prefix + pkg.replace('.', '/') + "/" + QStringUtils.concat("/", names);
    }

    public static void writeFile(String path, byte[] data) {
        File file = new File(path);
        // Missing parent directories are created first so writing into a new folder does not fail.
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void deleteDir(File dir) {
        // listFiles returns null for a plain file, so recursion stops there; children are deleted
        // before their directory because a non-empty directory cannot be deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }

    public static void writeHttpResponse(HttpServletResponse response, byte[] data, String contentType) {
        // The content type is set before the output stream is taken; an empty type leaves the
        // response's current type.
        if (QStringUtils.isNotEmpty(contentType))
            response.setContentType(contentType);
        try {
            OutputStream out = response.getOutputStream();
            out.write(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void archiveFile(TarArchiveOutputStream taos, String entryName, byte[] data) throws IOException {
        // The size goes into the tar header, so it must be set before putArchiveEntry and must
        // equal the bytes written.
        TarArchiveEntry entry = new TarArchiveEntry(entryName);
        entry.setSize(data.length);
        taos.putArchiveEntry(entry);
        taos.write(data);
        taos.closeArchiveEntry();
    }
}
