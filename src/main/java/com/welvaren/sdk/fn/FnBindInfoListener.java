package com.welvaren.sdk.fn;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;

/**
 * Hands the account's bind info to the game's FN listener: code 5 with the bound phone under
 * 4399_param_get_bindinfo, 4 when no phone is bound, 0 with the reason when the query fails.
 */
public class FnBindInfoListener implements WelvarenDialogListener {

    private final FnListenerProxy listener;

    public FnBindInfoListener(Object fnListener) {
        listener = new FnListenerProxy(fnListener);
    }

    @Override
    public void onComplete(Bundle values) {
        FnParams params = new FnParams();
        params.put("4399_param_get_bindinfo", values.getString("bind_phone"));
        boolean bound = "1".equals(values.getString("is_bind"));
        listener.dispatchCallback(bound ? 5 : 4, bound ? "已绑定" : "未绑定", params);
    }

    @Override
    public void onWelvarenException(WelvarenException e) {
        listener.dispatchCallback(0, e.getMessage(), null);
    }

    @Override
    public void onError(DialogError e) {
    }

    @Override
    public void onCancel() {
    }
}
