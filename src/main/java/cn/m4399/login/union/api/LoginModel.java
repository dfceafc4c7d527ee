package cn.m4399.login.union.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra params sent with the login request to your application server.
 */
public class LoginModel {
    private final Map<String, String> extraArgs = new HashMap<>();

    public LoginModel extraArg(String k, String v) {
        extraArgs.put(k, v);
        return this;
    }

    public LoginModel extraArg(Map<String, String> extra) {
        if (extra != null) {
            extraArgs.putAll(extra);
        }
        return this;
    }

    public Map<String, String> extraArg() {
        return extraArgs;
    }
}
