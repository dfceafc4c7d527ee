/*
 * Passes CaptchaDialog events on to the manager. A user close reaches the caller as onCancel.
 * onDismissed stops both the timeout timer and the delayed-close timer, so neither fires after the
 * dialog is gone. Size, position and touch events are logged and forwarded to CaptchaTracker
 * unchanged.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.log.DebugLog;

class DialogListenerAdapter implements CaptchaDialog.CaptchaListener {

    final CaptchaManager owner;

    DialogListenerAdapter(CaptchaManager manager) {
        owner = manager;
    }

    public void onClose() {
        owner.listener.onCancel();
    }

    public void onDismissed() {
        owner.cancelTimeout();
        owner.cancelCloseDelay();
        DebugLog.logDefault("== dialog close ==");
    }

    public void onBoundsChanged(int w, int h, long dialogPointX, long dialogPointY) {
        DebugLog.logDefault("w:" + w + " h:" + h + " dialogPointX：" + dialogPointX + " dialogPointY:" + dialogPointY);
        CaptchaTracker.getInstance().setPoints(w, h, dialogPointX, dialogPointY);
    }

    public void onTouchAction(long showTime, int clickTimes, int clickType, boolean isOut, long pointX, long pointY) {
        DebugLog.logDefault("showTime:" + showTime + " clickTimes:" + clickTimes + " clickType：" + clickType + " isOut:" + isOut + " pointX:" + pointX + " pointY:" + pointY);
        CaptchaTracker.getInstance().addRecord(showTime, clickTimes, clickType, isOut, pointX, pointY);
    }
}
