package com.lanvelor.fnsdk.unity.sdk;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * 游戏引擎的 SDK 初始化入口：param 的对象参数 activity 为游戏的 Activity。
 * 成功回调 1，失败回调 -1 和原因。
 */
public class FNSDKUnity {

    public static void init(FNParam param, final FNBack back) {
        Activity activity = (Activity) param.getObj("activity");
        SsjjFNSDK.getInstance().init(activity, new SsjjFNInitListener() {
            @Override
            public void onSucceed() {
                if (back != null) {
                    back.onBack(1, "初始化成功", new FNParam());
                }
            }

            @Override
            public void onFailed(String msg) {
                if (back != null) {
                    back.onBack(-1, msg, new FNParam());
                }
            }
        });
    }
}
