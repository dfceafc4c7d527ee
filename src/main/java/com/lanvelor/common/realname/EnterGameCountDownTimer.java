/*
 * Counts down on a MessageDialog, writing the whole seconds left into its note on each tick and
 * dismissing the dialog when time runs out. Unlike AuthCountDownTimer, it opens nothing
 * afterwards.
 */
package com.lanvelor.common.realname;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import com.lanvelor.common.realname.dialog.MessageDialog;

class EnterGameCountDownTimer extends CountDownTimer {
    final RealNameManager manager;
    final MessageDialog dialog;

    EnterGameCountDownTimer(RealNameManager realNameManager, long millisInFuture, long countDownInterval, MessageDialog messageDialog) {
        super(millisInFuture, countDownInterval);
        manager = realNameManager;
        dialog = messageDialog;
    }

    @Override
    public void onFinish() {
        cancel();
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onTick(long millisUntilFinished) {
        // Truncating division, so 2,999 ms left shows as 2 seconds.
        long seconds = millisUntilFinished / 1000;
        if (dialog != null)
            dialog.setNote(String.format("进入游戏(%d秒)", seconds));
    }
}
