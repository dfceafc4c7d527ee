/*
 * Adapts a UiCallback for the pre-check step. Back is forwarded to the CheckPreBack when one was
 * supplied and is a no-op for null, while error and done events do nothing.
 */
package com.welvaren.sdk.base.grant;

import android.content.Context;

import com.welvaren.sdk.base.ui.UiCallback;
import com.welvaren.sdk.grant.CheckPreBack;

class GrantPreCheckTask extends UiCallback {

    final GrantDelegate.MyGrantCallback callback;
    final CheckPreBack back;

    GrantPreCheckTask(GrantDelegate.MyGrantCallback callback, Context gamectx, CheckPreBack back) {
        super(gamectx);
        this.callback = callback;
        this.back = back;
    }

    @Override
    public void onError() {
        // do nothing
    }

    @Override
    public void onBack() {
        if (back != null) back.onBack();
    }

    @Override
    public void onDone() {
        // do nothing
    }
}
