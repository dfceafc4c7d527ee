/*
 * Starts quick login with the static uiModel inherited from QuickLoginPrimary. It passes both a
 * finish listener and a multi-account listener to LoginNonPassword.login, and both report to the
 * same callback.
 */
package com.welvaren.sdk.base.login.third.quicklogin2;

import android.app.Activity;
import android.content.Context;

import cn.m4399.login.union.api.LoginNonPassword;

import com.welvaren.sdk.base.login.third.LoginListener;

/**
 * Variant of {@link QuickLoginPrimary} that also handles several accounts bound to one phone
 * through {@link cn.m4399.login.union.api.AccountNegotiation}.
 */
public class QuickLoginPrimaryAccountPicker extends QuickLoginPrimary {
    @Override
    protected void prepareLogin(Context context, LoginListener callback) {
        this.loginCallback = callback;
        // If uiModel is null, no login starts and callback is not called. A thrown Exception, for
        // example from a non-Activity context, is printed and reported as -20002.
        if (uiModel != null) {
            try {
                LoginNonPassword.login((Activity)context,
                        new AccountPickerLoginFinishedListener(this, context, callback),
                        new AccountPickerMultiAccountListener(this, callback) , uiModel);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(-20002, e.getMessage());
                }
            }
        }
    }
}
