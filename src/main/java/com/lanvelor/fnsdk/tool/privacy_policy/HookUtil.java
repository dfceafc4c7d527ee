package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.util.SharePrefUtils;

import app.login.ui.ActivityLifecycleAdapter;

/**
 * 首次启动时，在用户同意隐私政策之前拦下桌面启动的第一个 Activity，先显示隐私政策页（PolicyActivity），
 * 同意后再启动原来的 Activity。只拦带 MAIN/LAUNCHER 的启动，其它启动照常。
 */
public class HookUtil {

    static final String SP_FILE = "fn_sp_permission";
    static final String SP_KEY = "fn_has_show_per_dialog";

    public static void hookLaunchActivity(final Context base) {
        Context app = base.getApplicationContext();
        if (app instanceof Application) {
            register((Application) app);
            return;
        }
        // attachBaseContext 时 Application 还没交给系统：排在主线程队首，绑定 Application 的消息处理完就注册，
        // 早于启动第一个 Activity 的消息
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Context c = base.getApplicationContext();
                if (c instanceof Application) {
                    register((Application) c);
                } else {
                    LogUtil.e("privacy policy hook: no application");
                }
            }
        });
    }

    static boolean hasAgreed(Context context) {
        return SharePrefUtils.getBooleanParam(context, SP_FILE, SP_KEY, false);
    }

    private static void register(final Application app) {
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof PolicyActivity) {
                    return;
                }
                if (hasAgreed(activity)) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    return;
                }
                Intent intent = activity.getIntent();
                if (intent == null || !Intent.ACTION_MAIN.equals(intent.getAction())
                        || !intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    return;
                }
                LogUtil.i("privacy policy not agreed, show policy before " + activity.getClass().getName());
                Intent policy = new Intent(activity, PolicyActivity.class);
                policy.putExtra(PolicyActivity.EXTRA_TARGET, intent);
                activity.startActivity(policy);
                activity.finish();
            }
        });
    }
}
