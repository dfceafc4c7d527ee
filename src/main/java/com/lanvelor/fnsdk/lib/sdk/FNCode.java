package com.lanvelor.fnsdk.lib.sdk;

/**
 * FN 返回码
 */
public class FNCode {

    static final int SUCC = 1;
    static final int FAIL = -1;
    static final int CANCEL = -2;
    static final int SWITCH_USER = 3;
    static final int LOGOUT = 5;

    public static boolean isSucc(int code) {
        return code == SUCC;
    }
}
