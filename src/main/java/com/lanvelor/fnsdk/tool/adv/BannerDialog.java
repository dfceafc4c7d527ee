package com.lanvelor.fnsdk.tool.adv;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 放 banner 广告的对话框：不变暗背景，不拦截对话框外的触摸（游戏照常操作）
 */
public class BannerDialog extends Dialog {

    private final FrameLayout mContainer;

    public BannerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContainer = new FrameLayout(activity);
        setContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    /** 窗口属性，没有窗口时为 null */
    public WindowManager.LayoutParams getAttributes() {
        Window window = getWindow();
        return window == null ? null : window.getAttributes();
    }

    public void setDialogAttributes(WindowManager.LayoutParams params) {
        Window window = getWindow();
        if (window != null) {
            window.setAttributes(params);
        }
    }

    /** 广告视图的容器 */
    public ViewGroup getView() {
        return mContainer;
    }
}
