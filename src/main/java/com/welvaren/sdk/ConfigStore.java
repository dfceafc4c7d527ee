package com.welvaren.sdk;

import android.content.Context;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.base.login.RequestCallback;
import com.welvaren.sdk.base.util.ApiRequester;
import com.welvaren.sdk.base.util.ErrorMessages;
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
        new ApiRequester().request(context, API, HttpRequest.HttpMethod.GET, new RequestParams(), new RequestCallback() {
            @Override
            public void onFailure(HttpException error, String msg) {
                listener.onWelvarenException(new WelvarenException(
                        ErrorMessages.getErrorMessage(context, msg, "初始化失败，请检查网络")));
            }

            @Override
            public void onSuccess(ResponseInfo response) {
                JSONObject config = null;
                String message = "初始化失败";
                try {
                    JSONObject json = new JSONObject((String) response.result);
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
