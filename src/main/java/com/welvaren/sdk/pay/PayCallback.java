package com.welvaren.sdk.pay;

/**
 * The pay result as the H5 and plug-in channels report it (same codes as PayResultListener).
 */
public interface PayCallback extends PayResultListener {
}
