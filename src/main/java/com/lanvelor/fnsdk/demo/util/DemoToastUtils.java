package com.lanvelor.fnsdk.demo.util;

import android.content.Context;

import com.lanvelor.fnsdk.core.util.common.toast.ToastUtils;

/**
 * demo 的 toast：即核心的 ToastUtils（任何线程可调）
 */
public class DemoToastUtils {

    public static void toastMsg(Context context, String msg) {
        ToastUtils.toastMsg(context, msg);
    }
}
