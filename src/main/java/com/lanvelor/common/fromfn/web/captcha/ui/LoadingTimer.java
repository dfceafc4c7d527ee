/*
 * A countdown started by open. While the page loads it shows the seconds remaining, and once the
 * full timeout passes it switches to a failure message, unless hideLoadingText cancels it first.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;

class LoadingTimer extends CountDownTimer {
    final  CaptchaDialog dialog;
    LoadingTimer(CaptchaDialog d, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        dialog = d;
    }

    @Override
    public void onFinish() {
        cancel();
        if (dialog.loadingText != null) {
            dialog.loadingText.setText("加载失败");
        }

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTick(long millisUntilFinished) {
        // The text stays hidden during the first second. With the default of 9000 ms, ticks at or
        // above 8000 ms remaining are skipped.
        if (millisUntilFinished < dialog.timeoutMillis - 1000L && dialog.loadingText != null) {
            // Adding 1 rounds the count up: 7400 ms remaining shows 8 seconds.
            long second = millisUntilFinished / 1000L + 1L;
            dialog.loadingText.setVisibility(View.VISIBLE);
            dialog.loadingText.setText(String.format("努力加载中，请稍等..(%d秒)", second));
        }

    }
}
