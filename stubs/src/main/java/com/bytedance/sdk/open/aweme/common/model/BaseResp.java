// Stand-in for the Douyin open SDK (a sign-in service that can't be had here): the Douyin app's
// answer; error code 0 is success, -2 the user's cancel.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public static final int OK = 0;
    public static final int CANCEL = -2;

    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == OK;
    }

    public boolean isCancel() {
        return errorCode == CANCEL;
    }
}
