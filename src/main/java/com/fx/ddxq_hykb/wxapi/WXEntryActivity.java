package com.fx.ddxq_hykb.wxapi;

import com.welvaren.sdk.wxapi.WXEventHandlerActivity;

/**
 * 微信登录/分享回调，请不要修改类名、包名
 */
public class WXEntryActivity extends WXEventHandlerActivity {

}
