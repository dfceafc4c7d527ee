package com.lanvelor.fnsdk.core.util;

/**
 * 服务器下发的加密配置。这里不解开任何加密内容：总是返回空字符串。
 */
public class CommonSecUtil {

    public static String decode(String encoded) {
        return "";
    }
}
