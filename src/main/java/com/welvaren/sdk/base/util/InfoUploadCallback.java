/*
 * Handles the result of the device-info upload request. A failure is only logged, after the parent
 * handler runs. A success with a non-null response stores the token given at construction through
 * DeviceInfoCollector.saveToken, so the token is saved only after the server has answered.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.base.login.RequestCallback;

final class InfoUploadCallback extends RequestCallback{
    final Context context;
    final String token;

    InfoUploadCallback(Context context, String token) {
        this.context = context;
        this.token = token;
    }

    @Override
    public void onFailure(com.welvaren.xutils.exception.HttpException exception, String msg) {
        super.onFailure(exception, msg);
        Log.i(DeviceInfoCollector.TAG, "onFailure: " + exception.getExceptionCode() + " " + msg);
    }

    @Override
    public void onSuccess(com.welvaren.xutils.http.ResponseInfo response) {
        super.onSuccess(response);
        Logger.log(DeviceInfoCollector.TAG, "onSuccess");
        if (response != null) {
            DeviceInfoCollector.saveToken(context, token);
        }
    }
}
