package com.welvaren.sdk.base.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.util.ErrorMessages;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The identity of this app and device in requests to the platform, and the common parameters
 * every request carries.
 */
public class RequestManager {

    private static RequestManager instance;

    public String appId = "";
    public String appKey = "";
    public String deviceId = "";
    public String fnpid = "";
    public String packageName = "";
    /** Secrets of the silent (device) account, set by the login that issues them. */
    public String secret = "";
    public String appSecret = "";

    private final Context context;

    private RequestManager(Context context) {
        this.context = context;
        this.packageName = context.getPackageName();
        this.deviceId = loadDeviceId(context);
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        instance.appId = WelvarenSDK.getClientId();
        instance.appKey = WelvarenSDK.getClientKey();
        if (TextUtils.isEmpty(instance.fnpid)) {
            instance.fnpid = readFnPid();
        }
        return instance;
    }

    /** The app's identity (appId is the client id). */
    public static RequestManager getAppInfo(Context context) {
        return getInstance(context);
    }

    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }

    public static File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** client, SDK version, FN pid and time. */
    public void addBaseParams(com.welvaren.xutils.http.RequestParams params) {
        for (Map.Entry<String, String> e : baseParams().entrySet()) {
            params.addQueryStringParameter(e.getKey(), e.getValue());
        }
    }

    /** device and network. */
    public void addExtraParams(com.welvaren.xutils.http.RequestParams params) {
        for (Map.Entry<String, String> e : extraParams().entrySet()) {
            params.addQueryStringParameter(e.getKey(), e.getValue());
        }
    }

    public void addCommonParams(com.welvaren.xutils.http.RequestParams params) {
        addBaseParams(params);
        addExtraParams(params);
    }

    public void addCommonParams(RequestParams params) {
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
    }

    public void appendCommonParams(com.welvaren.xutils.http.RequestParams params) {
        addCommonParams(params);
    }

    public void appendCommonParams(RequestParams params) {
        addCommonParams(params);
    }

    /** The common parameters and the uid of the player who is logged in. */
    public void appendLoginParams(com.welvaren.xutils.http.RequestParams params) {
        addCommonParams(params);
        LoginManager.UserInfo user = LoginManager.getInstance().getCurrentUser();
        params.addQueryStringParameter("uid", user == null ? "" : user.uid);
    }

    public Bundle getCommonParams() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : commonParams().entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        return bundle;
    }

    private Map<String, String> commonParams() {
        Map<String, String> all = baseParams();
        all.putAll(extraParams());
        return all;
    }

    private Map<String, String> baseParams() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("client_id", appId);
        map.put("sdk_version", WelvarenSDK.SDK_VERSION);
        map.put("fnpid", fnpid);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    private Map<String, String> extraParams() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("device_id", deviceId);
        map.put("model", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("net_type", ErrorMessages.getNetworkTypeName(context));
        return map;
    }

    /** ANDROID_ID, or a random id kept in the app's preferences when there is none. */
    private static String loadDeviceId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id from the system
        }
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("welvaren_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /** The FN layer's platform id, when the FN core is there. */
    private static String readFnPid() {
        try {
            Object pid = Class.forName("com.lanvelor.fnsdk.core.FNInfo").getMethod("getFNPid").invoke(null);
            return pid == null ? "" : String.valueOf(pid);
        } catch (Throwable t) {
            return "";
        }
    }
}
