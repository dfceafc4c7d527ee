package com.lanvelor.common.realname.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给界面线程执行（计时器线程与网络回调里要显示弹框时使用）。
 */
public class AsyncRunner {

    public static void post(Context context, Runnable task) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
