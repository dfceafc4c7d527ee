package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.welvaren.sdk.base.util.Logger;

import app.login.ui.ActivityLifecycleAdapter;

/**
 * Watches the operator's auth page that startRegister opens (the first activity created after
 * it registered) and stops watching when that page closes, so the watchers don't pile up.
 */
class AuthLifecycleCallbacks extends ActivityLifecycleAdapter {
    final GzQuickRegisterImpl owner;
    final Context context;
    private Activity authPage;

    AuthLifecycleCallbacks(GzQuickRegisterImpl owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (authPage == null) {
            authPage = activity;
            Logger.debug("GzQuickRegister", "auth page shown");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == authPage) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
