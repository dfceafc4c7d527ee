package com.welvaren.sdk.support;

import com.welvaren.sdk.base.ui.DisplayUtil;

/**
 * OverlayPanel 的辅助：建立时按屏幕取 dp 换算，销毁时让 presenter 离开页面。
 */
public class ViewHelper {

    private final OverlayPanel panel;

    public ViewHelper(OverlayPanel panel) {
        this.panel = panel;
    }

    public void init() {
        DisplayUtil.init(panel.context);
    }

    public void release() {
        ViewCallback callback = panel.getCallback();
        if (callback != null) {
            callback.detach();
            panel.setCallback(null);
        }
    }
}
