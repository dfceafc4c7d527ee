/*
 * Handles the result of the SDK's auth screen. It parses the JSON reply and copies the request id,
 * operator type, expiry and the two codes onto the GzQuickRegisterImpl. It then hands off to
 * GzRegisterManager to fetch the phone; in every other case it reports a code and message to the
 * CodeCallback.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.ResultListener;

import com.welvaren.sdk.base.login.third.quicklogin.CodeCallback;
import com.welvaren.sdk.base.login.third.quicklogin.ErrorCodes;
import com.welvaren.sdk.base.login.third.quicklogin.GzRegisterManager;
import com.welvaren.sdk.base.login.third.quicklogin.ListCallback;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultListener implements ResultListener {
    final GzQuickRegisterImpl owner;
    final Context context;
    final CodeCallback callback;
    final ListCallback authCallback;

    LoginResultListener(GzQuickRegisterImpl owner, Context context, CodeCallback callback, ListCallback authCallback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.authCallback = authCallback;
    }

    @Override
    public void onResult(final String result) {
        Logger.debug("GzQuickRegister", "login  ---> result received");
        // These defaults are used when the reply is empty, cannot be parsed, or lacks the fields.
        String msg = ErrorCodes.getMessage(80101);
        int code = 80101;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                code = json.optInt("result", 80101);
                msg = json.optString("msg", ErrorCodes.getMessage(80101));

                owner.swiftToken = json.optString("reqId", "");

                // The branch depends on whether data is present, not on the result code. With
                // data, the phone fetch starts and callback is not called here. Without data, the
                // parsed code and msg go to callback; for example, {"result":1,"msg":"fail"}
                // reports (1, "fail").
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    owner.accountName = data.optString("operatorType");
                    owner.status = data.optInt("expiredTime");
                    owner.accessCode = data.optString("accessCode");
                    owner.authCode = data.optString("authCode");
                    Logger.debug("GzQuickRegister", "登录成功");

                    GzRegisterManager.getInstance().fetchPhone(context, callback, authCallback);
                } else {
                    // 登录结果
                    if (callback != null) {
                        callback.onCodeResult(code, msg);
                    }
                }

            } catch (JSONException e) {
                // If the JSONObject constructor itself failed, code and msg still hold the 80101
                // defaults.
                e.printStackTrace();
                // 登录结果
                if (callback != null) {
                    callback.onCodeResult(code, msg);
                }
            }
        } else {
            // 登录结果
            if (callback != null) {
                callback.onCodeResult(80101, msg);
            }
        }
    }
}
