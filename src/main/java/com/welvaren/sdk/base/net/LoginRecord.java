package com.welvaren.sdk.base.net;

/**
 * One stored login of this device (table dn of {@link RecordDao}). account is the lookup key;
 * password holds the auto-login string (autoStr) the server issued, token the key of the silent
 * account's data.
 */
public class LoginRecord {
    public String uid;
    public String type;
    public String account;
    public String extra;
    public String tag;
    public String password;
    public String time;
    public String token;
    public long rowId = -1;

    public boolean isEmpty() {
        return account == null || account.length() == 0 || uid == null || uid.length() == 0;
    }
}
