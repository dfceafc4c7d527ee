/*
 * Handles the pre-login reply from requestPreLogin. It parses the JSON, stores the request id,
 * operator type, expiry and accessCode on the GzQuickRegisterImpl, and then reports the parsed
 * code to the callback. authCode is left unchanged here, because only the login listener fills it.
 */
package com.welvaren.sdk.base.login.third.telecom.auth.ui;

import android.text.TextUtils;

import cn.com.chinatelecom.account.sdk.ResultListener;

import com.welvaren.sdk.base.login.third.quicklogin.CodeCallback;
import com.welvaren.sdk.base.login.third.quicklogin.ErrorCodes;
import com.welvaren.sdk.base.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PreLoginListener implements ResultListener {
    final GzQuickRegisterImpl owner;
    final CodeCallback callback;

    PreLoginListener(GzQuickRegisterImpl owner, CodeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(String result) {
        String msg = ErrorCodes.getMessage(80102);
        int code = 80102;
        if (!TextUtils.isEmpty(result)) {
            Logger.debug("GzQuickRegister", "requestPreLogin ---> result received");
            try {
                JSONObject json = new JSONObject(result);
                code = json.optInt("result", 80102);
                msg = json.optString("msg", ErrorCodes.getMessage(80102));

                owner.swiftToken = json.optString("reqId", "");

                JSONObject data = json.optJSONObject("data");
                // Unlike LoginResultListener, this listener calls callback whether or not data is
                // present.
                if (data != null) {
                    owner.accountName = data.optString("operatorType");
                    owner.status = data.optInt("expiredTime");
                    owner.accessCode = data.optString("accessCode");
                }

                Logger.debug("GzQuickRegister", "requestPreLogin onResult");
                if (callback != null) {
                    callback.onCodeResult(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) {
                    // Here the message is the parse-error text, not msg. The code is 80102 when
                    // the constructor failed.
                    callback.onCodeResult(code, e.getMessage());
                }
            }
        } else {
            Logger.debug("GzQuickRegister", "requestPreLogin ---> result is empty");
            if (callback != null) {
                callback.onCodeResult(80102, msg);
            }
        }

    }
}
