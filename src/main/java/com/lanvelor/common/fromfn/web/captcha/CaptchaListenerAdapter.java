/*
 * Turns events from the captcha page into changes on the shared CaptchaManager and into calls on
 * the caller's CaptchaCallback. Every handler reads or writes the manager's package-visible fields
 * (dialog, listener, loadCount, timedOut and the timers), so it relies on showCaptcha having set
 * them. Readiness and errors drive the retry timer. Verification results are forwarded and
 * reported to CaptchaTracker.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;
import com.lanvelor.common.fromfn.web.log.DebugLog;

class CaptchaListenerAdapter implements FuncCaptcha.CaptchaListener {

    final CaptchaManager owner;

    CaptchaListenerAdapter(CaptchaManager manager) {
        owner = manager;
    }

    /**
     * The page is up, so the pending timeout is cancelled and loadCount goes back to 1, and a
     * later error starts its retry count afresh.
     */
    public void onReady() {
        owner.cancelTimeout();
        owner.loadCount.set(1);
        if (owner.dialog != null) {
            owner.dialog.hideLoadingText();
        }

        CaptchaTracker.getInstance().markFinished(true);
    }

    public void onOpen() {
        if (owner.dialog != null) {
            owner.dialog.hideLoadingText();
            owner.dialog.recordStartTime();
        }
    }

    public void onVerify() {
        // With closeOnFail set, the dialog closes 500 ms after any verify event, through the
        // manager's close timer.
        if (owner.closeOnFail) {
            owner.scheduleCloseDelay(500L);
        }
    }

    /**
     * response is read before anything else, so it must not be null; CaptchaTracker gets 1 here
     * and 0 for a failed verification.
     */
    public void onVerifySuccess(int code, CaptchaResponse response, String paramJson) {
        if (owner.listener != null) {
            owner.listener.onVerifySuccess(code, response.token, response.validate, response.verifyTimes, paramJson);
        }

        CaptchaTracker.getInstance().finishCaptcha(1, response.token);
    }

    public void onVerifyFailed(int code, CaptchaResponse response, String paramJson) {
        if (owner.listener != null) {
            owner.listener.onVerifyFailed(code, response.verifyTimes, paramJson);
        }

        CaptchaTracker.getInstance().finishCaptcha(0, response.token);
    }

    public void onError(int code, String errMsg) {
        ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.FN_WEB, ReflectEventLogger.EventType.ON_ERR,
                "加载失败,code:" + code + " errMsg:" + errMsg);

        owner.cancelTimeout();
        // Setting timedOut stops the TimeoutTask that runs the retry from also logging a timeout
        // event.
        owner.timedOut = true;

        // Example: with timeoutMillis 3000 and an error 1200 ms after loadStartTime, delay is
        // 1800, so the retry fires when the first timeout would have. An error at 3000 ms or later
        // waits a full 3000 instead.
        long elapsed = System.currentTimeMillis() - owner.loadStartTime;
        long delay = owner.timeoutMillis - elapsed;
        if (delay <= 0L) {
            delay = owner.timeoutMillis;
        }

        //到达3次后不再等待, 立即进入下次加载判断
        if (owner.loadCount.get() >= 3) {
            delay = 0;
        }

        DebugLog.logDefault(this.hashCode()
                + "下次错误请求的间隔时间"
                + (owner.timeoutMillis - elapsed));
        owner.scheduleTimeout(delay);

        CaptchaTracker.getInstance().markFinished(false);
    }

    /**
     * The manager is closed first, so its timers are cancelled before the caller's onCancel runs.
     */
    public void onClose() {
        owner.close();
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
