/*
 * Countdown that drives the guest trial dialog shared through manager.guestDialog. Each tick
 * rewrites the confirm button with the seconds left. On finish, if that dialog is still showing,
 * it records an enter click, closes the dialog and starts the manager's auth flow with the stored
 * callback.
 */
package com.lanvelor.common.realname;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.lanvelor.common.realname.ui.ResultCallback;
import com.lanvelor.common.realname.ui.event.EventTracker;

/**
 * 游客试玩倒计时
 */

class GuestPlayTimer extends CountDownTimer {
    final RealNameManager manager;
    final ResultCallback callback;

    /**
     * @param millisInFuture    {@link CountDownTimer::CountDownTimer}
     * @param countDownInterval {@link CountDownTimer::CountDownTimer}
     */
    GuestPlayTimer(RealNameManager manager, long millisInFuture, long countDownInterval, ResultCallback callback) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 4,999 ms left shows as 4 seconds.
        long remainSecond = millisUntilFinished / 1000;
        if (manager.guestDialog != null) {
            manager.guestDialog.setConfirmText(String.format("开始试玩(%d秒)", remainSecond));
        }
    }

    @Override
    public void onFinish() {
        this.cancel();
        // If the dialog is already gone, finishing does nothing and the auth flow is not started
        // from here.
        if (null != manager.guestDialog && manager.guestDialog.isShowing()) {
            EventTracker.getInstance().trackEventClick("realname", EventTracker.AddictionEvent.GUEST_GUIDE, EventTracker.ClickEvent.ENTER_CLICK, "");
            manager.guestDialog.dismiss();
            manager.startAuthFlow(callback);
        }
    }
}
