package com.lanvelor.fnsdk.demo;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.demo.ui.TestGroup;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.util.ArrayList;
import java.util.List;

/**
 * FNBaseActivity 按类名加载本类，在 demo 按钮之下加测试组：只加所绑定的类在包里的组
 * （"fnsdk" 总是加）。demo 底部显示初始化结果时，各组的 onFNInitFinish 收到它（初始化还没结束时，
 * 在 demo 设自己的用户监听之前）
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
        List<TestGroup> groups = new ArrayList<TestGroup>();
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
            groups.add(group);
        }
        TextView msgView = (TextView) activity.findViewById(R.id.fn_tv_msg_bottom);
        InitResult initResult = new InitResult(msgView, groups);
        if (!initResult.check()) {
            msgView.addTextChangedListener(initResult);
        }
    }

    /**
     * demo 底部的 "初始化成功" / "初始化失败：..."：只转给各组一次
     */
    private static class InitResult implements TextWatcher {

        private final TextView msgView;
        private final List<TestGroup> groups;
        private boolean done;

        InitResult(TextView msgView, List<TestGroup> groups) {
            this.msgView = msgView;
            this.groups = groups;
        }

        boolean check() {
            String msg = msgView.getText().toString();
            if (done || !msg.startsWith("初始化")) {
                return done;
            }
            done = true;
            int ret = "初始化成功".equals(msg) ? 1 : -1; // FNCode：1 成功，-1 失败
            for (TestGroup group : groups) {
                group.onFNInitFinish(ret, msg, new FNParam());
            }
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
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
