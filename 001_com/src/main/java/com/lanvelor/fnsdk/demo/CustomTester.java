package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.demo.ui.TestGroup;

/**
 * FNBaseActivity 按类名加载本类，在 demo 按钮之下加测试组：只加所绑定的类在包里的组
 * （"fnsdk" 总是加）
 */
public class CustomTester {

    private static final String[] GROUPS = {
            "com.lanvelor.fnsdk.demo.test.Test_fnsdk_base",
            "com.lanvelor.fnsdk.demo.test.Test_fnsdk_invoke",
            "com.lanvelor.fnsdk.demo.test.TestAdapter_Global",
            "com.lanvelor.fnsdk.demo.test.TestAdapter_Korea",
            "com.lanvelor.fnsdk.demo.test.TestAdapter_HaoYouKB",
            "com.lanvelor.fnsdk.demo.test.TestAdapter_TapTap",
            "com.lanvelor.fnsdk.demo.test.TestTool_Voice",
            "com.lanvelor.fnsdk.demo.test.TestTool_QRScan",
            "com.lanvelor.fnsdk.demo.test.TestTool_JH_Push",
    };

    public CustomTester() {
    }

    public void onSetupCustom(Activity activity, ViewGroup contentLayout) {
        for (String name : GROUPS) {
            TestGroup group;
            try {
                group = (TestGroup) Class.forName(name).getConstructor().newInstance();
            } catch (Throwable t) {
                LogUtil.i("test group skipped: " + name + " " + t);
                continue;
            }
            if (!isBindClassExist(group.getBindClass())) {
                LogUtil.i("test group hidden: " + name + " (" + group.getBindClass() + " absent)");
                continue;
            }
            group.loadUI(activity, contentLayout);
        }
    }

    private static boolean isBindClassExist(String bindClass) {
        if ("fnsdk".equals(bindClass)) {
            return true;
        }
        try {
            Class.forName(bindClass);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
