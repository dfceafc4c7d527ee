package com.welvaren.sdk.demo.douyin;

import android.app.Activity;

/**
 * Empty activity with no callback handling; the douyinapi entry activity is the one that forwards
 * results.
 */
public class DouYinEntryActivity extends Activity {
}
