package com.fx.ddxq_hykb.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 微信支付回调，请不要修改类名、包名
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {

}
