package com.lanvelor.fnsdk.lib.sdk;

/**
 * FN 回调。code 见 FNCode：1 成功，-1 失败，-2 取消；登录状态回调另有 3 切换账号、5 注销
 */
public interface FNBack {

    void onBack(int code, String msg, FNParam data);
}
