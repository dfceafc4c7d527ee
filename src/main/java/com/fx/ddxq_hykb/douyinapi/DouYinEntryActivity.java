package com.fx.ddxq_hykb.douyinapi;

import com.welvaren.sdk.douyin.DYEventHandlerActivity;

/**
 * 抖音登录回调，请不要修改类名、包名
 */
public class DouYinEntryActivity extends DYEventHandlerActivity {



}
