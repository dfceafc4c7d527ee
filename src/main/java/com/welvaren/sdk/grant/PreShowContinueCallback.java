package com.welvaren.sdk.grant;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Holds the pending list so the request can start later, after a pre-explanation.
 */
class PreShowContinueCallback implements CheckPreBack {
    final GrantManager manager;
    final Activity activity;
    final ArrayList list;
    final GrantCallback callback;

    PreShowContinueCallback(GrantManager manager, Activity activity, ArrayList list, GrantCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onBack() {
        manager.openGrantActivity(activity, list, callback);
    }
}
