package cn.m4399.login.union.main;

import app.login.ui.Md5Util;

/**
 * Signs request values: MD5 of the values joined in the given order (null as "").
 */
public class SignUtils {
    public static String sign(String[] orderedValues) {
        final StringBuilder joined = new StringBuilder();
        for (String value : orderedValues) {
            joined.append(value == null ? "" : value);
        }
        return Md5Util.md5(joined.toString());
    }
}
