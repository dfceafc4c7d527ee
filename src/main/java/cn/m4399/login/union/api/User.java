/*
 * Carries a login's uid, tokens and register flag as a public type; fromResult fills a new User
 * with those four values taken from any LoginResult.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.main.LoginResult;

/**
 * User's token info.
 */
public final class User extends LoginResult {
    /**
     * The result's own getters are called, so a subclass that overrides them decides what ends up
     * in the User.
     */
    public static User fromResult(LoginResult result) {
        final User user = new User();
        user.uid = result.uid();
        user.accessToken = result.accessToken();
        user.refreshToken = result.refreshToken();
        user.register = result.register();
        return user;
    }

    @Override
    public String accessToken() {
        return accessToken;
    }

    @Override
    public String refreshToken() {
        return refreshToken;
    }

    @Override
    public boolean register() {
        return register;
    }

    @Override
    public String uid() {
        return uid;
    }
}
