package com.welvaren.sdk.demo.douyinapi;

import com.welvaren.sdk.douyin.DYEventHandlerActivity;

/**
 * 抖音回调
 */
public class DouYinEntryActivity extends DYEventHandlerActivity {

}
