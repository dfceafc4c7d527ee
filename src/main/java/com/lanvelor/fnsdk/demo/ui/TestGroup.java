package com.lanvelor.fnsdk.demo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.demo.util.DemoToastUtils;
import com.lanvelor.fnsdk.lib.sdk.FNParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组测试界面。子类在构造函数里 setBindClass（"fnsdk" 或所测适配器/插件的类名），在 onLoadUI 里用
 * add* 搭界面：按钮、输入行、勾选框依次排在当前行，面板（addPanelStart/addPanelEnd）可以嵌套。
 * 按钮按方法名调用本组的无参方法（可以是 private）。trace 的文字显示在本组末尾。
 */
public abstract class TestGroup {

    private String mBindClass;
    private Activity mActivity;
    /** 正在搭建的面板内容区，栈底是本组的根布局 */
    private final List<ViewGroup> mLayoutStack = new ArrayList<ViewGroup>();
    private final List<PanelView> mPanelStack = new ArrayList<PanelView>();
    private ViewGroup mTempLayout;
    /** 当前行；为 null 时下一个行内控件新起一行 */
    private LinearLayout mCurLine;
    private TextView mTraceView;

    protected void setBindClass(String bindClass) {
        mBindClass = bindClass;
    }

    public String getBindClass() {
        return mBindClass;
    }

    public abstract void onLoadUI(LinearLayout root);

    public void onFNInitFinish(int ret, String msg, FNParam data) {
    }

    /**
     * 搭建本组界面并加到 container 末尾
     */
    public void loadUI(Activity activity, ViewGroup container) {
        mActivity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        mLayoutStack.add(root);
        mTraceView = new TextView(activity);
        onLoadUI(root);
        root.addView(mTraceView);
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Context getContext() {
        return mActivity;
    }

    // ------------------------------ 搭界面 ------------------------------

    private ViewGroup curLayout() {
        return mTempLayout != null ? mTempLayout : mLayoutStack.get(mLayoutStack.size() - 1);
    }

    /**
     * 之后的控件加到 layout（为 null 时回到当前面板）
     */
    public void setCurTempLayout(ViewGroup layout) {
        mTempLayout = layout;
        mCurLine = null;
    }

    /**
     * 独占一行
     */
    public void addView(View view) {
        mCurLine = null;
        curLayout().addView(view);
    }

    /**
     * 加到当前行
     */
    public void addLineItem(View view) {
        if (mCurLine == null) {
            mCurLine = new LinearLayout(mActivity);
            mCurLine.setOrientation(LinearLayout.HORIZONTAL);
            curLayout().addView(mCurLine);
        }
        mCurLine.addView(view);
    }

    public void addNextLine() {
        mCurLine = null;
    }

    /**
     * 换行，并空出 space dp
     */
    public void addNextLine(int space) {
        addNextLine();
        if (space > 0) {
            View gap = new View(mActivity);
            int px = (int) (space * mActivity.getResources().getDisplayMetrics().density);
            curLayout().addView(gap, new ViewGroup.LayoutParams(1, px));
        }
    }

    public void addDivLine(String title) {
        TextView tv = new TextView(mActivity);
        tv.setText(title);
        tv.setTextSize(16);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.rgb(0x3A, 0x6E, 0xA5));
        tv.setPadding(8, 8, 8, 8);
        addView(tv);
    }

    public PanelView addPanelStart(String title) {
        PanelView panel = new PanelView(mActivity, this, title);
        addView(panel);
        mPanelStack.add(panel);
        mLayoutStack.add(panel.getLastTab().tabContent);
        mCurLine = null;
        return panel;
    }

    public PanelView addPanelEnd() {
        mLayoutStack.remove(mLayoutStack.size() - 1);
        mCurLine = null;
        return mPanelStack.remove(mPanelStack.size() - 1);
    }

    public Button addButton(String text, String method) {
        Button btn = newMethodButton(text, method);
        addLineItem(btn);
        return btn;
    }

    public InputLine addInputLine(String label) {
        return addInputLine(label, "", (View.OnClickListener) null);
    }

    /**
     * btnText 为空时没有按钮
     */
    public InputLine addInputLine(String label, String btnText, final String method) {
        return addInputLine(label, btnText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMethod(method);
            }
        });
    }

    /**
     * 按钮的 tag 是这一行
     */
    public InputLine addInputLine(String label, String btnText, View.OnClickListener onClick) {
        InputLine line = new InputLine(mActivity, label, btnText, onClick);
        addView(line);
        return line;
    }

    public CheckBox newCheckBox(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        CheckBox cb = new CheckBox(mActivity);
        cb.setText(text);
        cb.setChecked(checked);
        cb.setOnCheckedChangeListener(listener);
        return cb;
    }

    public CheckBox addCheckBox(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        CheckBox cb = newCheckBox(text, listener, checked);
        addLineItem(cb);
        return cb;
    }

    public void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    Button newMethodButton(String text, final String method) {
        Button btn = new Button(mActivity);
        btn.setText(text);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMethod(method);
            }
        });
        return btn;
    }

    /**
     * 调用本组（或父类）中名为 name 的无参方法
     */
    private void callMethod(String name) {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Method m;
            try {
                m = c.getDeclaredMethod(name);
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                m.setAccessible(true);
                m.invoke(this);
            } catch (InvocationTargetException e) {
                trace(name + " 出错：" + e.getCause());
                LogUtil.e(name + " failed: " + e.getCause());
            } catch (IllegalAccessException e) {
                trace(name + " 出错：" + e);
            }
            return;
        }
        trace("找不到方法：" + name);
    }

    // ------------------------------ 输出 ------------------------------

    /**
     * 在本组末尾追加一行（任何线程）
     */
    public void trace(final String msg) {
        log(msg);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTraceView.append(msg + "\n");
            }
        });
    }

    public void log(String msg) {
        LogUtil.i("[demo] " + msg);
    }

    public void toast(String msg) {
        DemoToastUtils.toastMsg(mActivity, msg);
    }

    public void alert(final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity).setMessage(msg).setPositiveButton("确定", null).show();
            }
        });
    }

    public boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
