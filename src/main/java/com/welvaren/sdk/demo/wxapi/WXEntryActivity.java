package com.welvaren.sdk.demo.wxapi;

import com.welvaren.sdk.wxapi.WXEventHandlerActivity;

/**
 * 微信回调
 */
public class WXEntryActivity extends WXEventHandlerActivity {

}
