package com.welvaren.sdk.base.login;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Logs a page elsewhere (a PC's login page showing a QR code) in with the account logged in here.
 * {@link #scan} sends the code the scanned address carries (its "p" parameter) and the platform
 * records it scanned by this account; {@link #confirm} confirms the last scanned code and the
 * platform logs the page in. A reply {"code":200} completes; any other code fails with its msg.
 */
public class QrCodeLogin {

    /** The code of the last scan the platform accepted. */
    private static String scannedCode = "";

    public static void scan(Context context, String url, WelvarenDialogListener listener) {
        send(context, "service/qrcode/scan", url == null ? "" : Uri.parse(url).getQueryParameter("p"), true, listener);
    }

    public static void confirm(Context context, WelvarenDialogListener listener) {
        send(context, "service/qrcode/confirm", scannedCode, false, listener);
    }

    private static void send(final Context context, String api, final String code, final boolean scan,
            final WelvarenDialogListener listener) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getSession().oauthToken);
        new ApiRequester().request(context, api, HttpRequest.HttpMethod.GET, params, new RequestCallback() {
            @Override
            public void onFailure(HttpException error, String msg) {
                fail(listener, ErrorMessages.getErrorMessage(context, msg, "扫码登录失败"));
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                try {
                    JSONObject json = new JSONObject((String) response.result);
                    if (json.optInt("code") != 200) {
                        fail(listener, json.optString("msg", "扫码登录失败"));
                        return;
                    }
                    if (scan) {
                        scannedCode = code;
                    }
                    Bundle values = new Bundle();
                    values.putString("msg", json.optString("msg"));
                    listener.onComplete(values);
                } catch (Exception e) {
                    fail(listener, "扫码登录失败");
                }
            }
        });
    }

    private static void fail(WelvarenDialogListener listener, String message) {
        listener.onWelvarenException(new WelvarenException(message));
    }
}
