package com.welvaren.sdk.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 面板中的一页：代码建立的 RelativeLayout（rootView），页面的遮罩、提示也加在它上面（container）。
 */
public class BaseView {

    public Context context;
    protected RelativeLayout rootView;
    protected RelativeLayout container;
    private String title = "";

    public BaseView(Context context) {
        this.context = context;
        rootView = new RelativeLayout(context);
        container = rootView;
    }

    public View getContentView() {
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }

    /** 重新加载页面内容。 */
    protected void reload() {
    }

    /** 页面不再使用：从父布局移除并清空。 */
    public void release() {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        rootView.removeAllViews();
    }

    public void onDestroy() {
        release();
    }
}
