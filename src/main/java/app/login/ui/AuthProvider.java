package app.login.ui;

import android.app.Activity;

import cn.m4399.login.union.api.AccountNegotiation;
import cn.m4399.login.union.api.LoginUiModel;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.OnResultListener;
import cn.m4399.login.union.api.PreLoginStatus;
import cn.m4399.login.union.main.ClientConfig;

/**
 * An operator service that the SDK logs in through.
 */
public interface AuthProvider {
    String getAppId();

    void initialize(ClientConfig clientConfig, OnResultListener listener);

    PreLoginStatus getPreLoginStatus();

    void preLogin(OnResultListener listener);

    void login(Activity activity, ClientConfig config, LoginUiModel uiModel,
               OnLoginFinishedListener listener, AccountNegotiation negotiation);

    void authorize(String username);
}
