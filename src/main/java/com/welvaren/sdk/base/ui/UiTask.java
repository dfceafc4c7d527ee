package com.welvaren.sdk.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Work that needs the game's screen. {@link #execute()} runs {@link #onStart()} on the main thread
 * while the screen is there; when the activity is finishing or gone, {@link #onFinish()} runs
 * instead.
 */
public abstract class UiTask {

    protected final Context context;

    public UiTask(Context context) {
        this.context = context;
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity
                        && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    onFinish();
                } else {
                    onStart();
                }
            }
        });
    }
}
