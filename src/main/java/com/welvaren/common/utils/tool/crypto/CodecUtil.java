package com.welvaren.common.utils.tool.crypto;

import java.security.MessageDigest;

/**
 * MD5 digests, and the accessor of the SDK's hidden constants.
 */
public class CodecUtil {

    /**
     * Hidden constants are not recovered in this build: every one reads as empty.
     */
    public static String decode(String hidden) {
        return "";
    }

    /** The MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null. */
    public static String digest(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : md5) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
