// Stand-in for the UnionPay plug-in's pay activity (billing, can't be had here): it cannot take a
// card, so it closes at once with pay_result "cancel" for the order (extra "tn") it was given.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "cancel");
        result.putExtra("tn", getIntent().getStringExtra("tn"));
        setResult(RESULT_OK, result);
        finish();
    }
}
