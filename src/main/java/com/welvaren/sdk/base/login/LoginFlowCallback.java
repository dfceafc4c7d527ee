package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.widget.Toast;

import com.welvaren.sdk.base.net.SenselessDataHelper;
import com.welvaren.sdk.support.LoginSupport;
import com.welvaren.sdk.support.account.AccountBindManager;

import org.json.JSONObject;

/**
 * 自动登录与设备（游客）登录的结果：成功交给登录流程；自动登录失效时改用登录页（已绑定手机的无感账号
 * 预填它的手机号），服务器繁忙或请求失败时提示后显示登录页。设备登录失败：从登录页发起的只提示，
 * 无感模式下没有登录页的告诉游戏。
 */
class LoginFlowCallback implements LoginSupport.ResultCallback {

    private final Activity activity;
    /** 自动登录所用的账号（记录的键）；设备登录为 null。 */
    private final String recordKey;
    boolean started;

    LoginFlowCallback(Activity activity, String recordKey) {
        this.activity = activity;
        this.recordKey = recordKey;
    }

    @Override
    public void onStart() {
        started = true;
    }

    @Override
    public void onSuccess(Object result) {
        LoginManager manager = LoginManager.getInstance();
        if (result instanceof com.welvaren.sdk.support.account.LoginManager.LoginResult) {
            loggedIn(((com.welvaren.sdk.support.account.LoginManager.LoginResult) result).data);
            return;
        }
        com.welvaren.sdk.support.account.LoginManager.LoginOutcome outcome =
                (com.welvaren.sdk.support.account.LoginManager.LoginOutcome) result;
        if (outcome.type == com.welvaren.sdk.support.account.LoginManager.TYPE_NORMAL) {
            loggedIn(outcome.data);
        } else if (outcome.type == com.welvaren.sdk.support.account.LoginManager.TYPE_RETRY) {
            manager.showLoginScreen(activity, outcome.token, SenselessDataHelper.isFlagSet(activity, recordKey));
        } else {
            onFailure("登录繁忙，请" + outcome.message + "秒后再尝试登录");
        }
    }

    private void loggedIn(JSONObject account) {
        if (LoginManager.getInstance().onLoginResult(activity, account) == null) {
            onFailure("登录失败，请尝试重新登录");
        }
    }

    @Override
    public void onFailure(String message) {
        if (recordKey == null && AccountBindManager.getInstance().getDialog() == null) {
            // 无感模式的设备登录，没有登录页
            LoginManager.getInstance().onLoginFailed(message);
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        if (recordKey != null) {
            LoginManager.getInstance().showLoginScreen(activity, "", false);
        }
    }

    @Override
    public void onError(String message) {
        onFailure(message);
    }
}
