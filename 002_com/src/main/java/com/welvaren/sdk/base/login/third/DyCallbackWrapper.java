package com.welvaren.sdk.base.login.third;

/**
 * Passes each Douyin result to the given callback unchanged; a null callback drops it. The manager
 * reference is kept but not used here.
 */
class DyCallbackWrapper implements ThirdLoginCallback {

    final ThirdLoginManager manager;
    final ThirdLoginCallback delegate;

    DyCallbackWrapper(ThirdLoginManager manager, ThirdLoginCallback callback) {
        this.manager = manager;
        this.delegate = callback;
    }

    @Override
    public void onCancel() {
        if (this.delegate != null) {
            this.delegate.onCancel();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (this.delegate != null) {
            this.delegate.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onResult(boolean isSuccess, String username) {
        if (this.delegate != null) {
            this.delegate.onResult(isSuccess, username);
        }
    }
}
