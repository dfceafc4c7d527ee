package com.welvaren.sdk.base.ifs.pay;

import com.welvaren.sdk.pay.PayCallback;
import com.welvaren.sdk.pay.PayResultListener;

/**
 * The pay plug-in's listener of a channel's result; every pay channel can report to it, whether it
 * takes a PayResultListener or a PayCallback.
 */
public interface PayResultCallback extends PayResultListener, PayCallback {
}
