/*
 * Runs on the main looper after the final failed load and passes onLoadFailed to the caller.
 */
package com.lanvelor.common.fromfn.web.captcha;

class CloseCallbackRunnable implements Runnable {

    final CaptchaManager owner;

    CloseCallbackRunnable(CaptchaManager manager) {
        owner = manager;
    }

    public void run() {
        owner.listener.onLoadFailed();
    }
}
