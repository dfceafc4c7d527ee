package com.welvaren.sdk.base.login.realname;

import android.content.Context;

import com.lanvelor.common.realname.ui.ResultCallback;

/**
 * The real-name form opened from the account settings page ("accountset").
 */
public class RealNameVerifier {

    public static void show(Context context, ResultCallback callback) {
        RealNameHelper.showRealNameDialog(context, callback);
    }
}
