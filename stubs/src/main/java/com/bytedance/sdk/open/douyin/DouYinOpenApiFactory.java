// Stand-in for the Douyin open SDK (a sign-in service that can't be had here). It plays the
// Douyin app: authorize() answers, a moment later, by starting the caller's entry activity
// (Request.callerLocalEntry) with the answer in its extras, as the app would after the user
// agreed; handleIntent() reads that answer back. The authorization code is made from the
// client key and the app (the Douyin user of this device, "<openId>.<nonce>"), new for each
// request. setFailure(code, msg) makes the following requests answer that error instead
// (-2 is the user's cancel); code 0 answers normally again.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class DouYinOpenApiFactory {
    static final String EXTRA_TYPE = "douyin_open_type";
    static final String EXTRA_ERROR_CODE = "douyin_open_error_code";
    static final String EXTRA_ERROR_MSG = "douyin_open_error_msg";
    static final String EXTRA_AUTH_CODE = "douyin_open_auth_code";
    static final String EXTRA_STATE = "douyin_open_state";
    static final String EXTRA_PERMISSIONS = "douyin_open_permissions";

    private static DouYinOpenSDKConfig config;
    private static int failCode;
    private static String failMsg;

    public static void initConfig(DouYinOpenSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api(activity);
    }

    public static void setFailure(int code, String msg) {
        failCode = code;
        failMsg = msg;
    }

    private static final class Api implements DouYinOpenApi {
        private final Activity activity;

        Api(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean authorize(Authorization.Request request) {
            if (config == null || request == null || TextUtils.isEmpty(request.callerLocalEntry)) {
                return false;
            }
            final Intent answer = new Intent().setClassName(activity.getPackageName(), request.callerLocalEntry)
                    .putExtra(EXTRA_TYPE, Authorization.TYPE_RESPONSE)
                    .putExtra(EXTRA_STATE, request.state);
            if (failCode != 0) {
                answer.putExtra(EXTRA_ERROR_CODE, failCode).putExtra(EXTRA_ERROR_MSG, failMsg);
            } else if (TextUtils.isEmpty(config.clientKey)) {
                answer.putExtra(EXTRA_ERROR_CODE, -1).putExtra(EXTRA_ERROR_MSG, "client key is empty");
            } else {
                final String openId = md5(config.clientKey + ":" + activity.getPackageName()).substring(0, 16);
                answer.putExtra(EXTRA_ERROR_CODE, 0)
                        .putExtra(EXTRA_AUTH_CODE, openId + "." + new BigInteger(40, new SecureRandom()).toString(16))
                        .putExtra(EXTRA_PERMISSIONS, request.scope);
            }
            final Context context = activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            if (intent.getIntExtra(EXTRA_TYPE, 0) != Authorization.TYPE_RESPONSE) {
                handler.onErrorIntent(intent);
                return false;
            }
            final Authorization.Response resp = new Authorization.Response();
            resp.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
            resp.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            resp.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            resp.grantedPermissions = intent.getStringExtra(EXTRA_PERMISSIONS);
            handler.onResp(resp);
            return true;
        }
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
