// Stand-in for the China Telecom one-tap login SDK (a sign-in service that can't be had here).
// Pre-login answers an access code made from the app id and the request id; the auth page
// (ui.AuthActivity) answers an auth code made from the app's credentials and that access code.
// setFailure(code, msg) makes the following pre-logins and logins answer that error instead.
package cn.com.chinatelecom.account.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.sdk.ui.AuthActivity;
import cn.com.chinatelecom.account.sdk.ui.PrivacyWebviewActivity;

import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class CtAuth {
    // Valid time of an access code.
    private static final long EXPIRES_MS = 10 * 60 * 1000;
    private static final CtAuth instance = new CtAuth();

    private Context context;
    private String appId, secret;
    private String accessCode;
    private long expiredTime;
    private int failCode;
    private String failMsg;

    private AuthPageConfig pageConfig;
    private AuthViewConfig viewConfig;
    private ResultListener authListener;
    private WeakReference<Activity> authActivity = new WeakReference<>(null);

    public static CtAuth getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String secret, boolean debug) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.secret = secret;
    }

    /**
     * The following pre-logins and logins answer this error; code 0 answers normally again.
     */
    public void setFailure(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        final String reqId = UUID.randomUUID().toString();
        if (failCode != 0) {
            answer(listener, failure(failCode, failMsg, reqId));
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
            answer(listener, failure(80000, "appId or appSecret is empty", reqId));
        } else {
            accessCode = "ct" + md5(appId + reqId);
            expiredTime = System.currentTimeMillis() + EXPIRES_MS;
            answer(listener, success(reqId, null));
        }
    }

    public void openAuthActivity(Context context, AuthPageConfig pageConfig, AuthViewConfig viewConfig,
                                 ResultListener listener) {
        this.pageConfig = pageConfig;
        this.viewConfig = viewConfig;
        this.authListener = listener;
        final Intent intent = new Intent(context, AuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(pageConfig.startEnter, pageConfig.startExit);
        }
    }

    public void finishAuthActivity() {
        final Activity activity = authActivity.get();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(pageConfig.finishEnter, pageConfig.finishExit);
        }
    }

    public void openWebviewActivity(Context context, String url, String title) {
        final Intent intent = new Intent(context, PrivacyWebviewActivity.class)
                .putExtra("privacyProtocolUrl", url)
                .putExtra("privacyProtocolTitle", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Called by the auth page.

    public AuthPageConfig pageConfig() {
        return pageConfig;
    }

    public AuthViewConfig viewConfig() {
        return viewConfig;
    }

    public void onAuthPageShown(Activity activity) {
        authActivity = new WeakReference<>(activity);
    }

    /**
     * The access code is used up by the login, so the next login needs a new pre-login.
     */
    public void login() {
        final String reqId = UUID.randomUUID().toString();
        if (failCode != 0) {
            answer(authListener, failure(failCode, failMsg, reqId));
        } else if (accessCode == null || System.currentTimeMillis() >= expiredTime) {
            answer(authListener, failure(80104, "pre-login is missing or expired", reqId));
        } else {
            final String authCode = "au" + md5(appId + secret + accessCode);
            answer(authListener, success(reqId, authCode));
            accessCode = null;
        }
    }

    public void cancel(int code, String msg) {
        answer(authListener, failure(code, msg, UUID.randomUUID().toString()));
    }

    /**
     * The phone number as the page shows it, e.g. "138****0000", or "" when it can't be read.
     */
    public String maskedNumber() {
        String number = null;
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = tm == null ? null : tm.getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (number == null || number.length() < 11) {
            return "";
        }
        number = number.substring(number.length() - 11);
        return number.substring(0, 3) + "****" + number.substring(7);
    }

    private String success(String reqId, String authCode) {
        try {
            final JSONObject data = new JSONObject()
                    .put("accessCode", accessCode)
                    .put("expiredTime", expiredTime)
                    .put("operatorType", "CT");
            if (authCode != null) {
                data.put("authCode", authCode);
            }
            return new JSONObject().put("result", 0).put("msg", "success").put("reqId", reqId)
                    .put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String failure(int code, String msg, String reqId) {
        try {
            return new JSONObject().put("result", code).put("msg", msg).put("reqId", reqId).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // Answers come later on the main thread, as from the network.
    private static void answer(final ResultListener listener, final String json) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(json);
            }
        });
    }

    private static String md5(String s) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
