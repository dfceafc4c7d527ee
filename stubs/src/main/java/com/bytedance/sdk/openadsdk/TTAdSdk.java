/*
 * Stand-in for the Pangle (CSJ) GroMore ad SDK, which cannot be had here. It loads no real ad:
 * TTAdSdk starts once it was given an app id, and every ad load answers "no fill" through the
 * listener's onError on the main thread, so the project's ad code runs its error paths.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    /** No ad fills here: the SDK's "no ad" error code. */
    public static final int ERROR_NO_AD = 20001;

    private static volatile TTAdConfig sConfig;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    public static void start(final Callback callback) {
        final TTAdConfig config = sConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config == null || config.getAppId() == null || config.getAppId().length() == 0) {
                    callback.fail(4000, "init first with an app id");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    static void noFill(final AdSlot slot, final ErrorSink sink) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sConfig == null) {
                    sink.onError(4000, "sdk not started");
                } else if (slot.getCodeId() == null || slot.getCodeId().length() == 0) {
                    sink.onError(40006, "code id is empty");
                } else {
                    sink.onError(ERROR_NO_AD, "no ad fill for " + slot.getCodeId());
                }
            }
        });
    }

    interface ErrorSink {
        void onError(int code, String message);
    }
}
