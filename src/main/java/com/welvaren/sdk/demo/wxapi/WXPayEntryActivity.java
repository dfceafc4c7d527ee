package com.welvaren.sdk.demo.wxapi;

import com.welvaren.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {

}
