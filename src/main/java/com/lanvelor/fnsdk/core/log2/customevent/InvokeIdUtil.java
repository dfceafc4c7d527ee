package com.lanvelor.fnsdk.core.log2.customevent;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 每次发起登录、支付、切换账号时生成的调用 id，供平台 SDK 的日志关联同一次调用。
 */
public class InvokeIdUtil {

    private static final ConcurrentHashMap<String, String> sIds = new ConcurrentHashMap<String, String>();

    /** 生成 key 的新调用 id */
    public static String newInvokeId(String key) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sIds.put(key, id);
        return id;
    }

    /** key 当前的调用 id，还没有调用时为空 */
    public static String getInvokeId(String key) {
        String id = key == null ? null : sIds.get(key);
        return id == null ? "" : id;
    }
}
