package com.welvaren.sdk.base.accountcache;

/**
 * One account used on this device: which game client saved it, how often it logged in, when it
 * was saved last, and extra data kept for it.
 */
public class AccountRecord {
    public String clientId = "";
    public String suid = "";
    public String reserved = "";
    public long loginTime;
    public long savedTime;
}
