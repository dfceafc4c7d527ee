/*
 * Computes the MD5 digest of a string's UTF-8 bytes and writes it as 32 lowercase hex characters.
 * Null or empty input gives null.
 */
package app.login.ui;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String of) {
        if (of == null || of.length() == 0) {
            return null;
        }

        String result = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(of.getBytes(Charset.forName("UTF-8")));
            byte[] bytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                int i = b;
                // Java bytes are signed, so adding 256 maps -1 to 255, keeping every value in 0 to
                // 255.
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 get a leading zero so each byte gives two digits, for example 10
                // becomes "0a".
                if (i < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
