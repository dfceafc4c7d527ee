package cn.m4399.login.union.main;

import app.login.ui.ResultParser;

import org.json.JSONObject;

/**
 * The client's credentials for the operator service and the api of its login server, as the
 * SDK's server gives them for the client id.
 */
public class ClientConfig implements ResultParser {
    private String ctKey = "", ctSecret = "", ctApi = "";

    public ClientConfig() {
    }

    public String ctKey() {
        return ctKey;
    }

    public String ctSecret() {
        return ctSecret;
    }

    public String ctApi() {
        return ctApi;
    }

    @Override
    public boolean isSuccess(int responseCode, JSONObject jsonResponse) {
        return responseCode == 200 && jsonResponse.optInt("code", -1) == ResultCode.SUCCESS;
    }

    @Override
    public void parse(JSONObject json) {
        ctKey = json.optString("ct_key");
        ctSecret = json.optString("ct_secret");
        ctApi = json.optString("ct_api");
    }
}
