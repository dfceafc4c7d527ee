package com.lanvelor.fnsdk.core;

import android.app.Activity;

/**
 * 平台特殊接口入口：转给 SDK 创建的特殊适配器；没有特殊适配器时不支持任何接口。
 */
public class SsjjFNSpecial {

    private static final SsjjFNSpecial sInstance = new SsjjFNSpecial();

    public static SsjjFNSpecial getInstance() {
        return sInstance;
    }

    public boolean isSurportApi(String apiName) {
        SsjjFNSpecialAdapter adapter = SsjjFNSDK.getInstance().getSpecialAdapter();
        return adapter != null && adapter.isSurportApi(apiName);
    }

    public void invoke(Activity activity, String apiName, SsjjFNParams params, SsjjFNListener listener) {
        SsjjFNSpecialAdapter adapter = SsjjFNSDK.getInstance().getSpecialAdapter();
        if (adapter == null) {
            LogUtil.e("no special adapter for " + apiName);
            return;
        }
        adapter.invoke(activity, apiName, params, listener);
    }
}
