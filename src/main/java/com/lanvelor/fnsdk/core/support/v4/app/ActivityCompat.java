package com.lanvelor.fnsdk.core.support.v4.app;

import com.lanvelor.fnsdk.core.support.v4.content.ContextCompat;

/**
 * 权限检查（0 表示已授权）
 */
public class ActivityCompat extends ContextCompat {
}
