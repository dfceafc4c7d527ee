/*
 * Adapts the result of LoginNonPassword.canSupport to a QuickLoginListener. Code 0 becomes
 * onSuccess and any other code becomes onFailure, and both carry the original code and message.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.union.api.OnResultListener;

import com.welvaren.sdk.base.login.third.onekey.QuickLoginBase;

class PrimaryCanSupportListener implements OnResultListener {
    final QuickLoginPrimary primary;
    final QuickLoginBase.QuickLoginListener callback;

    PrimaryCanSupportListener(QuickLoginPrimary primary, QuickLoginBase.QuickLoginListener callback) {
        this.primary = primary;
        this.callback = callback;
    }

    @Override
    public void onResult(long code, String s) {
        // If the listener is null, the support result is dropped and nobody hears it.
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess(code, s);
            } else {
                callback.onFailure(code, s);
            }
        }
    }
}
