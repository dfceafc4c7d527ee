/*
 * Holds one account offered as a login choice, with its five strings fixed by the constructor;
 * onSelected passes this same instance to selectCandidate on the UnionSdk singleton, which is how
 * the SDK learns the user's pick.
 */
package cn.m4399.login.union.api;

import cn.m4399.login.union.main.UnionSdk;

/**
 * The candidate account used to login.
 */
public class AccountCandidate {
    private final String uid, username, nick, loginTime, avatar;

    /**
     * Used by SDK, don't NEW it in your project.
     */
    public AccountCandidate(String uid, String username, String nick, String loginTime, String avatar) {
        this.uid = uid;
        this.username = username;
        this.nick = nick;
        this.loginTime = loginTime;
        this.avatar = avatar;
    }

    public String avatar() {
        return avatar;
    }

    public String loginTime() {
        return loginTime;
    }

    public String nick() {
        return nick;
    }

    public void onSelected() {
        UnionSdk.getInstance().selectCandidate(this);
    }

    public String uid() {
        return uid;
    }

    public String username() {
        return username;
    }
}
