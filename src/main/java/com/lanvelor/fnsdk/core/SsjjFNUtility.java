package com.lanvelor.fnsdk.core;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * 通用工具
 */
public class SsjjFNUtility {

    /**
     * 读取代码中隐藏的常量。这里不解开任何隐藏内容，总是返回空字符串。
     */
    public static String dd(String hidden) {
        return "";
    }

    /**
     * 32 位小写十六进制 MD5；null 按空串处理
     */
    public static String md5(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((s == null ? "" : s).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 编码成 k1=v1&k2=v2（UTF-8 URL 编码，null 值按空串）
     */
    public static String encodeUrl(SsjjFNParameters params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (int i = 0; i < params.size(); i++) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String v = params.getValue(i);
            try {
                sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(v == null ? "" : v, "UTF-8"));
            } catch (Exception e) {
                // UTF-8 总是可用
            }
        }
        return sb.toString();
    }
}
