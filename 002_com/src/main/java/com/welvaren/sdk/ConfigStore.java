package com.welvaren.sdk;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.sdk.base.util.ErrorMessages;
import com.welvaren.sdk.base.util.RequestSigner;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK config the server sends at init (plugin/service/init_config), as text values by key.
 * An absent key reads as "".
 */
public class ConfigStore {

    private static final String API = "plugin/service/init_config";

    private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

    public static String get(String key) {
        String value = key == null ? null : VALUES.get(key);
        return value == null ? "" : value;
    }

    public static void putAll(JSONObject config) {
        if (config == null) {
            return;
        }
        Iterator<String> keys = config.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            VALUES.put(key, config.optString(key));
        }
    }

    /**
     * Fetches the config of this client from the server. A reply with code 300 stores its
     * "result" and hands it to the listener as a Bundle; otherwise the listener gets the
     * server's message (or the network error).
     */
    public static void load(final Context context, final WelvarenDialogListener listener) {
        RequestParams params = new RequestParams();
        RequestManager.getInstance(context).addCommonParams(params);
        final RequestSigner.SignedRequest signed = RequestSigner.signRequest(params, API);
        HttpUtils http = new HttpUtils();
        http.a(100L);
        http.send(HttpRequest.HttpMethod.GET, LoginManager.baseUrl + signed.path, signed.request, new RequestCallback() {
            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onWelvarenException(new WelvarenException(
                        ErrorMessages.getErrorMessage(context, msg, "初始化失败，请检查网络")));
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                String body = RequestSigner.parseResponse((String) response.result, signed.signature).data;
                JSONObject config = null;
                String message = "初始化失败";
                try {
                    JSONObject json = new JSONObject(body);
                    message = json.optString("message", message);
                    if (json.optInt("code") == 300) {
                        config = json.optJSONObject("result");
                    }
                } catch (Exception e) {
                    // not JSON: a failure
                }
                if (config == null) {
                    listener.onWelvarenException(new WelvarenException(message));
                    return;
                }
                putAll(config);
                Bundle values = new Bundle();
                for (Map.Entry<String, String> entry : VALUES.entrySet()) {
                    values.putString(entry.getKey(), entry.getValue());
                }
                listener.onComplete(values);
            }
        });
    }
}
