package com.lanvelor.fnsdk.core.cz;

import android.util.Base64;

/**
 * Base64 编解码（encode 的结果可能带换行）
 */
public class Base64Utils {

    public static byte[] decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static byte[] decode(byte[] b) {
        return Base64.decode(b, Base64.DEFAULT);
    }

    public static String encode(byte[] b) {
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
