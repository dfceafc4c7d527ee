/*
 * Fires on the close Timer's thread and posts a DelayCloseRunnable to the main looper, so close()
 * runs there.
 */
package com.lanvelor.common.fromfn.web.captcha;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

class DelayCloseTask extends TimerTask {

    final CaptchaManager owner;

    DelayCloseTask(CaptchaManager manager) {
        owner = manager;
    }

    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DelayCloseRunnable(this));
    }
}
