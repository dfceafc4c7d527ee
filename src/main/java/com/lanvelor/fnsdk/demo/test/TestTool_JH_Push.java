/*
 * Adds a push-plugin panel that shows only a divider heading, with no buttons, so it never invokes
 * any SDK method.
 */
package com.lanvelor.fnsdk.demo.test;

import android.widget.LinearLayout;

import com.lanvelor.fnsdk.demo.ui.TestGroup;

/**
 * 蜂鸟推送插件
 */
public class TestTool_JH_Push extends TestGroup {

    /**
     * 构造函数
     */
    public TestTool_JH_Push() {
        setBindClass("com.lanvelor.fnsdk.tool.tencent_gme_voice.FNToolAdapter");
    }

    @Override
    public void onLoadUI(LinearLayout layout) {

        // 接口
        addDivLine("蜂鸟聚合推送插件");

    }

}
