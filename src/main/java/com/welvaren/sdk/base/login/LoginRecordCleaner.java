package com.welvaren.sdk.base.login;

import android.content.Context;

import com.welvaren.sdk.base.net.RecordDao;

/**
 * 删除本机某个账号的登录记录（RecordDao 的表 dn）。
 */
public class LoginRecordCleaner {

    private final Context context;

    public LoginRecordCleaner(Context context) {
        this.context = context;
    }

    public void removeByKey(Context c, String key) {
        RecordDao.removeRecord(c != null ? c : context, key);
    }
}
