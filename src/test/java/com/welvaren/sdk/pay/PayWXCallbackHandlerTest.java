package com.welvaren.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fx.ddxq_hykb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's answer to a payment: the game's entry activity hands WeChat's intents on, and the
 * response's code becomes the pay listener's (0 paid 200, cancel 202, errors 201).
 */
@RunWith(RobolectricTestRunner.class)
public class PayWXCallbackHandlerTest {

    @Test
    public void wechatsAnswerBecomesThePayResult() {
        List<String> results = new ArrayList<>();
        PayWXCallbackHandler handler = PayWXCallbackHandler.getInstance();
        handler.setOnPayResultListener((code, msg) -> results.add(code + " " + msg));
        handler.setOrderId("SY1");

        // an intent that does not come from WeChat is not handled, and the entry closes
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
        assertFalse(handler.hasHandle());

        for (int code : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_COMM}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            handler.onResp(resp);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[202 充值取消, 200 订单号：SY1, 201 充值失败(ERR_COMM)\n订单号: SY1]", results.toString());
    }
}
