package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.net.RequestManager;
import com.welvaren.xutils.http.RequestParams;

/**
 * Settings of the login module that the game may change, and the parameters of the event upload.
 */
public class LoginConfig {

    /** The game asked the SDK to send its logs to the server too ("setServerLogOpen"). */
    public static boolean serverLogOpen = false;

    /** The parameters of one event upload: the events as a JSON array and the common ones. */
    public static RequestParams buildParams(Context context, String eventsJson) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("events", eventsJson);
        RequestManager.getInstance(context).addCommonParams(params);
        return params;
    }
}
