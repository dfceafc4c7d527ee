package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

/**
 * Logs in with this device's temporary (guest) account: the server finds or creates the account
 * of the device id in the common parameters. A reply with code 300 hands its "result" object
 * (the account) to the listener; anything else is a failure with the server's message.
 */
public class DeviceLoginTask {

    public interface Listener {
        void onFailure(String error);

        void onSuccess(JSONObject json);
    }

    private static final String API = "oauth2/temp_login";

    private final Context context;
    private final Listener listener;

    public DeviceLoginTask(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        new ApiRequester().request(context, API, HttpRequest.HttpMethod.GET, new RequestParams(), new RequestCallback() {
            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onFailure(ErrorMessages.getErrorMessage(context, msg, "登录失败，请尝试重新登录"));
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                try {
                    JSONObject json = new JSONObject((String) response.result);
                    if (json.optInt("code") == 300 && json.optJSONObject("result") != null) {
                        listener.onSuccess(json.getJSONObject("result"));
                    } else {
                        String message = json.optString("message");
                        listener.onFailure(message.length() > 0 ? message : "登录失败，请尝试重新登录");
                    }
                } catch (Exception e) {
                    listener.onFailure("获取数据失败，请重新尝试");
                }
            }
        });
    }
}
