package com.welvaren.sdk.base.net;

/**
 * One entry of the silent-login store (table ds of {@link SenselessDataHelper}).
 */
public class SenselessRecord {
    public String key;
    public String info;
    public String value;
    public String extra;
}
