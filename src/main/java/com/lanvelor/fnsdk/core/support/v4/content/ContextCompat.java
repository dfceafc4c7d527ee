package com.lanvelor.fnsdk.core.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * 权限检查（0 表示已授权）
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
