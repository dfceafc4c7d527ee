package com.welvaren.sdk.base.login;

import android.content.Context;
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
 * Sends a gift code the player entered to the platform for the logged-in account and the role.
 * The reply {"code":200,"msg":...} is a success; any other code fails with msg.
 */
public class GiftCodeUploader {

    public static void upload(final Context context, String code, String roleName, String serverId,
            final WelvarenDialogListener listener) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("role_name", roleName);
        params.addQueryStringParameter("server_id", serverId);
        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        params.addQueryStringParameter("oauth_token", user == null ? "" : user.oauthToken);
        new ApiRequester().request(context, "service/user/giftcode", HttpRequest.HttpMethod.GET, params,
                new RequestCallback() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        fail(listener, ErrorMessages.getErrorMessage(context, msg, "上传失败"));
                    }

                    @Override
                    public void onSuccess(ResponseInfo response) {
                        try {
                            JSONObject json = new JSONObject((String) response.result);
                            if (json.optInt("code") == 200) {
                                if (listener != null) {
                                    Bundle values = new Bundle();
                                    values.putString("msg", json.optString("msg"));
                                    listener.onComplete(values);
                                }
                            } else {
                                fail(listener, json.optString("msg", "上传失败"));
                            }
                        } catch (Exception e) {
                            fail(listener, "上传失败");
                        }
                    }
                });
    }

    private static void fail(WelvarenDialogListener listener, String message) {
        if (listener != null) {
            listener.onWelvarenException(new WelvarenException(message));
        }
    }
}
