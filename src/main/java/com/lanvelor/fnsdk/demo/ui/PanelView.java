package com.lanvelor.fnsdk.demo.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题的面板：标题栏（标题和额外按钮），其下是内容区（一个标签页）
 */
public class PanelView extends LinearLayout {

    /**
     * 标签页：其内容区
     */
    public static class Tab {
        public LinearLayout tabContent;
    }

    private final TestGroup mGroup;
    private final LinearLayout mTitleExtra;
    private final Tab mTab = new Tab();

    PanelView(Context context, TestGroup group, String title) {
        super(context);
        mGroup = group;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        setPadding(8, 8, 8, 8);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.rgb(0x20, 0x20, 0x20));
        tvTitle.setTextSize(16);
        titleBar.addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTitleExtra = new LinearLayout(context);
        mTitleExtra.setOrientation(HORIZONTAL);
        titleBar.addView(mTitleExtra, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTab.tabContent = new LinearLayout(context);
        mTab.tabContent.setOrientation(VERTICAL);
        addView(mTab.tabContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Tab getLastTab() {
        return mTab;
    }

    /**
     * 标题栏上的按钮，点击时调用所属测试组中名为 method 的方法
     */
    public PanelView addExtraButton(String text, String method) {
        addExtraView(mGroup.newMethodButton(text, method));
        return this;
    }

    public void addExtraView(View view) {
        mTitleExtra.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
