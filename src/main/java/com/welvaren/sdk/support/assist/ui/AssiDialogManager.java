/*
 * Lazily built singleton that creates, shows and releases the assistant dialog and holds the state
 * its callback and event listener share. show() builds a fresh dialog each time from the saved and
 * current orientation and replays any pending notice. clearDialog(), called from the callback's
 * onClose, releases the dialog and destroys every web view holder not marked isCache.
 */
package com.welvaren.sdk.support.assist.ui;

import android.content.Context;

import com.welvaren.common.utils.tool.sp.SpUtil;
import com.welvaren.sdk.base.ui.DisplayUtil;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.support.config.FloatConfig;
import com.welvaren.sdk.support.events.EventDispatcher;
import com.welvaren.sdk.support.events.EventObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AssiDialogManager {
    private static AssiDialogManager instance;
    AssiDialog dialog;
    private AssiCallback dialogCallback = new AssiDialogCallback(this);
    private EventObserver eventListener = new AssiEventListener(this);
    boolean hasNotice;
    /**
     * Click times by item id, written and read by the dialog callback.
     */
    HashMap openTimes = new HashMap();
    int noticeId;
    /**
     * WebViewHolder per item id; clearDialog keeps only holders marked isCache.
     */
    HashMap webViews;

    private AssiDialogManager() {
        this.webViews = new HashMap();
        // Registered once, in the only constructor call, so the listener lives as long as the
        // singleton.
        EventDispatcher.getInstance().register(this.eventListener, "assi_notify");
    }

    public static AssiDialogManager getInstance() {
        if (instance == null) {
            synchronized (AssiDialogManager.class) {
                if (instance == null) {
                    instance = new AssiDialogManager();
                }
            }
        }
        return instance;
    }

    private void saveLandscapeState(Context context, boolean landscape) {
        SpUtil.putBoolean(context, "assi_sp_cache", "dialog_is_land", landscape);
    }

    /**
     * Static route for the callback to reach the private saver.
     */
    static void saveLandscapeState(AssiDialogManager manager, Context context, boolean landscape) {
        manager.saveLandscapeState(context, landscape);
    }

    final void clearDialog() {
        Logger.log("clearAssiDialog manager");
        if (this.dialog != null) {
            this.dialog.clear();
            this.dialog = null;
        }
        pruneNotices();
    }

    // Keeps the cached web views and destroys the others
    private void pruneNotices() {
        Set entrySet = this.webViews.entrySet();
        Map newWebViews = new HashMap();
        // Survivors go into a new map and are copied back afterwards, so the map being iterated is
        // not changed during the loop.
        for (Map.Entry entry : (Set<Map.Entry>) entrySet) {
            Integer k = (Integer) entry.getKey();
            WebViewHolder v = (WebViewHolder) entry.getValue();
            Logger.log("iconid:" + k + " isCache:" + v.isCache);
            if (v.isCache) {
                newWebViews.put(k, v);
            } else {
                v.destroy();
            }
        }
        this.webViews.clear();
        this.webViews.putAll(newWebViews);
    }

    public void show(Context ctx, FloatConfig config) {
        DisplayUtil.init(ctx);
        boolean isLand = DisplayUtil.screenWidth > DisplayUtil.screenHeight;
        // With nothing saved, the current orientation is used, so both flags match on the first
        // show.
        boolean lastIsLand = SpUtil.getBoolean(ctx, "assi_sp_cache", "dialog_is_land", isLand);
        this.dialog = new AssiDialog(ctx, config, lastIsLand, isLand, this.dialogCallback);
        this.dialog.show();
        // A notice that arrived while no dialog was showing is replayed on the new dialog.
        if (this.hasNotice) {
            this.dialog.showLoading(this.noticeId);
        }
    }

    public void hide() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    public void resumeDialog() {
        if (this.dialog != null) {
            this.dialog.reload();
        }
    }
}
