package com.welvaren.sdk.base.login;

import android.app.Activity;

import com.welvaren.sdk.base.login.third.LoginListener;
import com.welvaren.sdk.base.login.third.ThirdLoginCallback;

import org.json.JSONObject;

import java.util.List;

/**
 * 登录页上微信、抖音与一键登录的结果：带账号的结果（微信 200、抖音 300、一键登录 200）已由各登录方式交给
 * LoginManager.onLoginResult；失败与设备登录一样经 LoginFlowCallback 提示，取消则留在登录页。
 */
class ThirdLoginResult implements ThirdLoginCallback, LoginListener {

    private final LoginFlowCallback flow;

    ThirdLoginResult(Activity activity) {
        flow = new LoginFlowCallback(activity, null);
    }

    @Override
    public void onError(int code, String msg) {
        if (code != 200 && code != 300) {
            flow.onFailure(msg);
        }
    }

    /** true: the login could not reach its server; false: the server refused and the SDK showed why. */
    @Override
    public void onResult(boolean isSuccess, String msg) {
        if (isSuccess) {
            flow.onFailure(msg);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess(String cid, List updateTips) {
    }

    @Override
    public void onUpdate(String cid, List updateTips) {
    }

    @Override
    public void onErrorWithData(int code, String msg, JSONObject json) {
        onError(code, msg);
    }
}
