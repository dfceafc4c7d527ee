/*
 * Forwards payment outcomes to the dialog listener registered with PayDialogManager. Each outcome
 * is logged as an event and mapped to a code: 1 for success, 0 for cancel, -1 for failure. The
 * code is saved to shared preferences and delivered once in a Bundle with code and msg.
 */
package com.welvaren.sdk.base.ifs.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.pay2.PayDialogManager;
import com.welvaren.sdk.base.ydlog.YDEventLog;

public class PayResultImpl implements IPayResult {

    /**
     * Stores the code under last_pay_result_code in pay_sp. A null SDK context skips saving, and
     * any Throwable is printed rather than thrown.
     */
    private void saveLastResultCode(int code){
        try {
            Context context = WelvarenSDK.getInstance().getContext();
            if (context != null) {
                SharedPreferences sp = context.getSharedPreferences("pay_sp", Context.MODE_PRIVATE);
                sp.edit().putInt("last_pay_result_code",code).apply();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void dispatchResult(int code, String msg) {
        WelvarenDialogListener listener = PayDialogManager.getDialogListener();
        // The code is saved even when no listener is registered. After one delivery the listener
        // is cleared, so a later result reaches a listener only if one is registered again.
        saveLastResultCode(code);
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", code);
            bundle.putString("msg", msg);
            listener.onComplete(bundle);
            PayDialogManager.clearDialogListener();
        }
    }

    @Override
    public void onPayCancel() {
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.PAY, "", YDEventLog.EventStat.CANCEL, "");
        dispatchResult(0, "");
    }

    @Override
    public void onPayFailure(int retCode, String errMsg) {
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.PAY, "", YDEventLog.EventStat.FAIL, YDEventLog.joinParams(new String[]{
                YDEventLog.formatParam("code", retCode + ""),
                YDEventLog.formatParam("msg", errMsg)
        }));
        dispatchResult(-1, errMsg);
    }

    @Override
    public void onPaySuccess() {
        YDEventLog.getInstance().logEvent(YDEventLog.Event.SY_PAY, YDEventLog.EventSub.PAY, "", YDEventLog.EventStat.SUCC, "");
        dispatchResult(1, "");
    }
}
