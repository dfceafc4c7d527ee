/*
 * Forwards the library's multi-account notice to the caller's LoginListener as onSuccess, passing
 * the string and the raw list as given. If callback is null, the notice is dropped.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import cn.m4399.login.union.api.AccountNegotiation;

import com.welvaren.sdk.base.login.third.LoginListener;

import java.util.List;

class SecondaryMultiAccountListener implements AccountNegotiation {
    final QuickLoginSecondary secondary;
    final LoginListener callback;

    SecondaryMultiAccountListener(QuickLoginSecondary secondary, LoginListener callback) {
        this.secondary = secondary;
        this.callback = callback;
    }

    @Override
    public void onMultiAccount(String s, List list) {
        if (callback != null) {
            callback.onSuccess(s, list);
        }
    }
}
