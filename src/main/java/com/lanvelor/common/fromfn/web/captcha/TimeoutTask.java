/*
 * Runs on the timeout Timer's thread when a load attempt takes too long. The timeout is logged
 * only while timedOut is false. Setting the flag keeps later timeouts, or ones after an error, out
 * of the log. reload then chooses between retrying and failing.
 */
package com.lanvelor.common.fromfn.web.captcha;

import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    final CaptchaManager owner;

    TimeoutTask(CaptchaManager manager) {
        owner = manager;
    }

    public void run() {
        if (!owner.timedOut) {
            ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.FN_WEB, ReflectEventLogger.EventType.TIME_OUT,
                    "加载超时,加载次数：" + owner.loadCount);
            owner.timedOut = true;
        }
        owner.reload();
    }
}
