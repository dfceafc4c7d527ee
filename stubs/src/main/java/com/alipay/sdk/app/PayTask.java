// Stand-in for Alipay's pay SDK (a billing service that can't be had here): the pay task the SDK
// reaches by reflection. There is no Alipay app to pay in, so every payment ends as the player
// leaving it unpaid: resultStatus 6001 (cancelled), which the SDK reports as 202.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Runs on the caller's worker thread, as the real task blocks until Alipay answers. */
    public String pay(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "alipay order for " + activity.getClass().getSimpleName() + ": " + orderInfo);
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
