package cn.m4399.login.union.main;

import app.login.ui.JsonRequestHelper;
import app.login.ui.Logger;
import app.login.ui.ResultCallback;

import cn.m4399.login.union.api.AccountNegotiation;
import cn.m4399.login.union.api.OnLoginFinishedListener;
import cn.m4399.login.union.api.User;
import cn.m4399.login.union.support.AlResult;
import cn.m4399.login.union.support.network.RequestInfo;

import com.android.volley.Request;

import java.util.Map;

/**
 * Posts the operator's auth result to the client's login server, which answers the user's tokens.
 */
public class LoginRequester {
    private final String vendor;
    private final String vendorVersion;
    private final String service;
    private String key;

    public LoginRequester(String vendor, String vendorVersion, String service) {
        this.vendor = vendor;
        this.vendorVersion = vendorVersion;
        this.service = service;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Code 100001 hands the accounts of the phone number to the negotiation, if there is one.
     */
    public void login(String api, Map<String, String> params,
                      final OnLoginFinishedListener listener, final AccountNegotiation negotiation) {
        params.put("vendor", vendor);
        params.put("vendor_version", vendorVersion);
        params.put("key", key);
        Logger.debug("****** login request of %s: %s, %s", service, api, params);
        new JsonRequestHelper().enqueue(new RequestInfo(Request.Method.POST, api, params),
                LoginResult.class, new ResultCallback<LoginResult>() {
                    @Override
                    public void onResult(AlResult<LoginResult> result) {
                        if (!result.success()) {
                            UnionSdk.finishLogin(listener, result.code(), result.message());
                        } else if (result.code() == ResultCode.MULTI_ACCOUNT) {
                            if (negotiation != null) {
                                negotiation.onMultiAccount(result.message(), result.data().candidates);
                            } else {
                                UnionSdk.finishLogin(listener, result.code(), result.message());
                            }
                        } else {
                            listener.onLoginFinished(ResultCode.SUCCESS, result.message(),
                                    User.fromResult(result.data()));
                        }
                    }
                });
    }

    /**
     * Logs in the account the user chose among the phone number's accounts.
     */
    public void authorize(String api, Map<String, String> params, OnLoginFinishedListener listener) {
        login(api, params, listener, null);
    }
}
