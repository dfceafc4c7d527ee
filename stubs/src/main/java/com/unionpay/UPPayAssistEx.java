// Stand-in for the UnionPay plug-in (a billing service that can't be had here): startPay opens
// the plug-in's pay activity for a result, as the real plug-in does; that activity can take no
// card, so the payment comes back unpaid ("cancel").
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /** Request code of the plug-in's pay activity. */
    public static final int REQUEST_CODE = 10;

    /** 0 when the pay activity was opened, -1 without an activity to open it from. */
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
