/*
 * Dialog callback that logs the assistant's show, close, click and open-success events and keeps
 * per-item state in the owning manager. A click stores its time in openTimes, which onOpenSuccess
 * turns into an elapsed time. bindWebView stores a holder per item id, and getWebView returns that
 * holder's web view or null if none is bound.
 */
package com.welvaren.sdk.support.assist.ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.ydlog.YDEventLog;
import com.welvaren.sdk.support.config.AssiItem;

class AssiDialogCallback implements AssiCallback {
    final AssiDialogManager manager;

    AssiDialogCallback(AssiDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onShow() {
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_ASSI, YDEventLog.EventSub.ASSISTANT, "", YDEventLog.EventStat.SHOW, "");
    }

    @Override
    public void onClose(Context context, boolean landscape) {
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_ASSI, YDEventLog.EventSub.ASSISTANT, "", YDEventLog.EventStat.CLOSE, "");
        manager.clearDialog();
        // show() reads this saved flag back as the starting orientation of the next dialog. The
        // cast that follows requires the context to be an Activity, which is then finished.
        AssiDialogManager.saveLandscapeState(manager, context, landscape);
        ((Activity) context).finish();
    }

    @Override
    public void onItemClick(AssiItem item) {
        manager.openTimes.put(item.id, Long.valueOf(System.currentTimeMillis()));
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_ASSI, YDEventLog.EventSub.ASSISTANT, item.id + "", YDEventLog.EventStat.CLICK, "");
    }

    @Override
    public void bindWebView(AssiItem item, WebView webView) {
        manager.webViews.put(item.id, new WebViewHolder(item, webView));
    }

    @Override
    public void onOpenSuccess(String gameKey, AssiItem item) {
        // With no recorded click, openTime is 0 and opentime is logged as -1; a click at 1000 ms
        // and success at 1450 ms logs 450.
        long openTime = manager.openTimes.containsKey(item.id) ? ((Long) manager.openTimes.get(item.id)).longValue() : 0;
        long openTimeSpent = openTime > 0 ? System.currentTimeMillis() - openTime : -1;
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_ASSI, YDEventLog.EventSub.ASSISTANT, item.id + "", YDEventLog.EventStat.OPENSUCC, YDEventLog.formatParam("opentime", "" + openTimeSpent));
    }

    @Override
    public WebView getWebView(AssiItem item) {
        return manager.webViews.containsKey(Integer.valueOf(item.id)) ? ((WebViewHolder) manager.webViews.get(Integer.valueOf(item.id))).webView : null;
    }

    @Override
    public void clearNotice() {
        // Clearing the flag stops the next show() from replaying the notice through showLoading.
        manager.hasNotice = false;
        WelvarenSDK.getInstance().notifyChanged("assistant", "clearNoReadMsgTips", null);
    }
}
