package com.lanvelor.common.realname.store;

/**
 * 当前账号的缓存（游客校验时在渠道不可用的情况下清空）。
 */
public class AccountStore {
    private static final AccountStore INSTANCE = new AccountStore();
    private String account;

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
