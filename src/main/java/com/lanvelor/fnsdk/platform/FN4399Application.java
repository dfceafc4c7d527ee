package com.lanvelor.fnsdk.platform;

import android.app.Application;

/**
 * 平台的 Application，工具插件的 Application 链（崩溃捕获、隐私政策、穿山甲聚合）最后继承它。
 */
public class FN4399Application extends Application {

    public FN4399Application() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
