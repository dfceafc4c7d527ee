/*
 * Counts down on a guide MessageDialog, writing the whole seconds left into its note on each tick.
 * When time runs out it dismisses the dialog and opens the real-name dialog through the manager,
 * unless one is already showing. The login type and callback given at construction are passed on
 * to showRealNameDialog with source "login" and code 0.
 */
package com.lanvelor.common.realname;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.dialog.MessageDialog;
import com.lanvelor.common.realname.ui.event.EventTracker;

class AuthCountDownTimer extends CountDownTimer {
    final RealNameManager manager;
    final MessageDialog dialog;
    final int type;
    final ResultCallback callback;

    AuthCountDownTimer(RealNameManager realNameManager, long millisInFuture, long countDownInterval, MessageDialog messageDialog, int loginType, ResultCallback callback) {
        super(millisInFuture, countDownInterval);
        manager = realNameManager;
        dialog = messageDialog;
        type = loginType;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        cancel();

        // The click is tracked only while the dialog is still showing, so this check must run
        // before the dismiss below.
        if (dialog != null && dialog.isShowing()) {
            EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.RE_REALNAME_GUIDE, EventTracker.ClickEvent.AUTH_CLICK, "");
        }
        if (dialog != null)
            dialog.dismiss();

        // 引导框关闭后，若实名制界面未在显示则打开
        if (manager.realNameDialog == null || !manager.realNameDialog.isShowing()) {
            manager.showRealNameDialog(manager.context, type, "login", 0, callback);
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4,500 ms left shows as 4 seconds.
        long seconds = millisUntilFinished / 1000;
        if (dialog != null)
            dialog.setNote(String.format("实名认证(%d秒)", seconds));
    }
}
