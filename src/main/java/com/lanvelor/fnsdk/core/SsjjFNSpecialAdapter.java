package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * 平台特殊接口的基类（com.lanvelor.fnsdk.platform.FNSpecialAdapter + 平台标识）。
 * SDK 初始化时以平台适配器调用 init。
 */
public abstract class SsjjFNSpecialAdapter {

    public SsjjFNSpecialAdapter() {
    }

    public void init(Activity activity, SsjjFNAdapter adapter) {
    }

    public boolean isSurportApi(String apiName) {
        return false;
    }

    public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
    }

    /**
     * name 是否在 names 中（忽略大小写）
     */
    protected boolean isIn(String name, String... names) {
        return SsjjFNAdapter.in(name, names);
    }
}
