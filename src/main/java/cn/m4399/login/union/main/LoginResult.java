package cn.m4399.login.union.main;

import app.login.ui.ResultParser;

import cn.m4399.login.union.api.AccountCandidate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The application server's answer to a login: the user's tokens, or the accounts bound to the
 * phone number when there are several (code 100001).
 */
public class LoginResult implements ResultParser {
    protected String uid, accessToken, refreshToken;
    protected boolean register;
    final List<AccountCandidate> candidates = new ArrayList<>();

    public LoginResult() {
    }

    public String uid() {
        return uid;
    }

    public String accessToken() {
        return accessToken;
    }

    public String refreshToken() {
        return refreshToken;
    }

    public boolean register() {
        return register;
    }

    @Override
    public boolean isSuccess(int responseCode, JSONObject jsonResponse) {
        final int code = jsonResponse.optInt("code", -1);
        return responseCode == 200 && (code == ResultCode.SUCCESS || code == ResultCode.MULTI_ACCOUNT);
    }

    @Override
    public void parse(JSONObject json) {
        uid = json.optString("uid");
        accessToken = json.optString("access_token");
        refreshToken = json.optString("refresh_token");
        register = json.optBoolean("register");
        final JSONArray accounts = json.optJSONArray("accounts");
        if (accounts != null) {
            for (int i = 0; i < accounts.length(); i++) {
                final JSONObject a = accounts.optJSONObject(i);
                if (a != null) {
                    candidates.add(new AccountCandidate(a.optString("uid"), a.optString("username"),
                            a.optString("nick"), a.optString("login_time"), a.optString("avatar")));
                }
            }
        }
    }
}
