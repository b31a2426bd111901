/*
 * Computes an MD5 digest as hex text.
 */
package a.autocode.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class QMD5Utils {

    /**
     * hex MD5 digest of the data.
     */
    public static String getMD5(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        // Reading the digest as a positive BigInteger and formatting with %032x keeps leading
        // zeros, giving 32 lowercase hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
