package com.lanvelor.fnsdk.demo;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.lib.sdk.FNBack;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

/**
 * 测试面板用的 FN 接口：记下每次调用和回调，再转给 lib.sdk.FNSDK
 */
public class FNSDK {

    public static boolean isSupport(String func) {
        return com.lanvelor.fnsdk.lib.sdk.FNSDK.isSupport(func);
    }

    public static Object invoke(String func) {
        return invoke(func, null, null);
    }

    public static Object invoke(String func, FNParam param) {
        return invoke(func, param, null);
    }

    public static Object invoke(final String func, FNParam param, final FNBack back) {
        LogUtil.i("[demo] invoke " + func + " " + (param == null ? "{}" : param.toJson()));
        return com.lanvelor.fnsdk.lib.sdk.FNSDK.invoke(func, param, trace(func, back));
    }

    public static void release(FNParam param, FNBack back) {
        LogUtil.i("[demo] release");
        com.lanvelor.fnsdk.lib.sdk.FNSDK.release(param, trace("release", back));
    }

    private static FNBack trace(final String func, final FNBack back) {
        if (back == null) {
            return null;
        }
        return new FNBack() {
            @Override
            public void onBack(int code, String msg, FNParam data) {
                LogUtil.i("[demo] " + func + " back: code=" + code + ", msg=" + msg + ", data=" + (data == null ? "null" : data.toJson()));
                back.onBack(code, msg, data);
            }
        };
    }
}
