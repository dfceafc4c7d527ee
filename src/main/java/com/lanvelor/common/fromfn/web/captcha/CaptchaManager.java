/*
 * Runs one captcha session: it shows a CaptchaDialog, times each load attempt, reloads the web
 * view when an attempt runs out of time, and reports a load failure once the retries are used up.
 * showCaptcha must run first, because it sets listener, loadCount and the limits that the timer
 * tasks and the listener adapters in this package read and change. The delayed close and the
 * load-failure callback start on Timer threads and are posted to the main looper. close() is the
 * teardown shared by the user close, the delayed close and the final failure.
 */
package com.lanvelor.common.fromfn.web.captcha;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvelor.common.fromfn.web.base.report.ReflectEventLogger;
import com.lanvelor.common.fromfn.web.captcha.ui.CaptchaDialog;
import com.lanvelor.common.fromfn.web.log.DebugLog;

import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public class CaptchaManager {
    // 交互监听器
    CaptchaCallback listener;

    // 验证码弹窗
    CaptchaDialog dialog;
    private CaptchaDialog cachedDialog;

    // 弹窗事件监听
    private CaptchaDialog.CaptchaListener dialogListener = new DialogListenerAdapter(this);

    // 延迟关闭弹窗定时器
    Timer closeTimer;

    // 验证码结束后，是否自动关闭弹窗
    boolean closeOnFail;

    // 加载次数超过maxRetries后，加载失败
    AtomicInteger loadCount;
    /**
     * Upper bound on load attempts; showCaptcha overwrites it from CaptchaParams.
     */
    public int maxRetries =  3;
    // 是否已出错（出错后超时不再上报）
    boolean timedOut = false;

    // 每次请求，超过timeoutMillis，就需要重新拉取验证码界面
    Timer timeoutTimer;
    /**
     * Length of one load attempt in ms. The dialog gets maxRetries times this as its total budget,
     * e.g. 3 × 3000 = 9000.
     */
    public int timeoutMillis =  3000;

    // 记录开始时间
    long loadStartTime;

    private Context context;


    public void showCaptcha(Context context, final CaptchaParams param, final CaptchaCallback listener) {
        // A null param or context is logged and nothing is shown.
        if (param == null || context == null) {
            DebugLog.logDefault("showCaptcha err, param or content is null");
            return;
        }

        this.context = context;
        this.listener = listener;

        final String url = param.url;
        this.closeOnFail = param.closeOnFail;
        this.maxRetries = param.maxRetries;
        this.timeoutMillis = param.timeoutMillis;

        // 防止重复点击导致重复显示
        loadCount = new AtomicInteger(1);
        // Clearing timedOut lets this session log its first timeout. close() then drops any dialog
        // and timers left from an earlier call before the new dialog is set up.
        timedOut = false;
        close();

        if (cachedDialog != null) {
            dialog = cachedDialog;
        } else {
            dialog = new CaptchaDialog();
        }

        dialog.setListener(dialogListener);

        // Start of the first attempt; onError measures the time since then to time the next retry.
        loadStartTime = System.currentTimeMillis();

        DebugLog.logDefault("请求的url:" + url);

        // 设置加载的url
        dialog.open(context, url, maxRetries * timeoutMillis);

        // 设置是否显示关闭按钮
        dialog.setCloseButtonVisible(param.showCloseButton);
        // 展示弹窗
        dialog.showDialog();

        //开启计时
        scheduleTimeout(timeoutMillis);

        //上报数据
        CaptchaTracker.getInstance().startCaptcha(param.verifyParam);
    }

    /**
     * 定时器，指定时间后未回调结果，则重新加载验证码(加载多次失败后，回调加载失败）
     * @param delay 延迟时间
     */
    final void scheduleTimeout(long delay) {
        // The pending task is cancelled first, so at most one TimeoutTask is queued. cancelTimeout
        // also nulls the Timer, so a new one is made here.
        cancelTimeout();

        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
        }

        TimeoutTask timeoutTask = new TimeoutTask(this);
        timeoutTimer.schedule(timeoutTask, delay);
    }

    /**
     * 定时器，指定时间后关闭弹窗
     */
    final void scheduleCloseDelay(long delay) {
        DebugLog.logDefault("延迟关闭dialog弹窗");
        cancelCloseDelay();

        // A fresh Timer each time, because a cancelled java.util.Timer cannot schedule again.
        closeTimer = new Timer();
        DelayCloseTask closeTask = new DelayCloseTask(this);
        closeTimer.schedule(closeTask, delay);
    }

    /**
     * 取消延迟关闭弹窗任务
     */
    final void cancelCloseDelay() {
        DebugLog.logDefault("清空dialog延迟关闭任务");
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer = null;
        }
    }

    /**
     * 取消定时器
     */
    final void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 重新加载验证码
     */
    final void reload() {
        DebugLog.logDefault("重新加载验证码" + loadCount.get());
        // getAndIncrement compares the old count. With maxRetries 3, calls that see 1 and 2 reload
        // (the count becomes 2, then 3) and the call that sees 3 fails. That gives three attempts,
        // counting the first.
        if (loadCount.getAndIncrement() < maxRetries) {
            // The start time is reset, so onError measures against this attempt.
            loadStartTime = System.currentTimeMillis();
            dismissDialog();

            scheduleTimeout(timeoutMillis);
        } else {
            // 加载失败
            ReflectEventLogger.getInstance().logCustomEvent(ReflectEventLogger.EventSource.FN_WEB, ReflectEventLogger.EventType.LOAD_ERR, "验证码已重试3次，加载失败");

            if (closeOnFail) {
                close();
            }

            // 上报数据
            CaptchaTracker.getInstance().finishCaptcha(-1, "");

            if (listener != null) {
                // reload runs on the timeout Timer's thread, so the caller's onLoadFailed is
                // posted to the main looper.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new CloseCallbackRunnable(this));
            }
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.reloadWebView();
        }
    }

    /**
     * dialog and both timers are nulled after use, so calling this again does nothing more.
     */
    public void close() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

        cancelTimeout();
        cancelCloseDelay();
    }

    /**
     * Each call returns a new adapter; all of them share this manager's state.
     */
    public FuncCaptcha.CaptchaListener getCaptchaListener() {
        return new CaptchaListenerAdapter(this);
    }
}
