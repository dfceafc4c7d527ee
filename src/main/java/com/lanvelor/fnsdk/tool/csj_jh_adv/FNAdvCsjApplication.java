/*
 * Application subclass that installs the support MultiDex library by reflection, right after the
 * parent's attachBaseContext runs. onCreate only defers to the parent.
 */
package com.lanvelor.fnsdk.tool.csj_jh_adv;

import android.content.Context;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.RefUtil;
import com.lanvelor.fnsdk.platform.FN4399Application;

/**
 * 穿山甲聚合补充
 */
public class FNAdvCsjApplication extends FN4399Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //开启分包
        installMultiDex();
    }

    /**
     * MultiDex is looked up by name, so a missing class or a failed install is caught as Throwable
     * and only logged, and startup goes on.
     */
    private void installMultiDex() {
        try
        {
            RefUtil.invokeStatic(Class.forName("android.support.multidex.MultiDex"), "install", new Class[]{Context.class}, new Object[]{this});
            LogUtil.i("MultiDex install");
        } catch (Throwable e)
        {
            LogUtil.i("MultiDex install fail");
        }
    }
}
