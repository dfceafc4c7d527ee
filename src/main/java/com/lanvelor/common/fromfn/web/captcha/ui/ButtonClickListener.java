/*
 * Routes clicks from the captcha dialog's two image buttons. Close tells the listener and
 * dismisses the dialog, refresh reloads the web view, and clicks from any other view are ignored.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.view.View;

import com.lanvelor.common.fromfn.web.log.DebugLog;

class ButtonClickListener implements View.OnClickListener {

    final CaptchaDialog dialog;
    ButtonClickListener(CaptchaDialog d) {
        dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (v == dialog.closeButton) {
            // onClose must run before dismissal, while the listener is still set, because the
            // dismiss listener clears it.
            if (dialog.listener != null) {
                dialog.listener.onClose();
            }

            dialog.dismiss();
            DebugLog.logDefault("点击了验证码关闭按钮");
        } else if (v == dialog.refreshButton) {
            dialog.reloadWebView();
            DebugLog.logDefault("点击了验证码刷新按钮");
        }

    }
}
