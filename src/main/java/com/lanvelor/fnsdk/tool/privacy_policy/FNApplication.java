/*
 * Extends the application class so that, right after the base context is attached, it calls
 * HookUtil.hookLaunchActivity, but only when a stored permission-dialog flag is still false and
 * FNSplashActivity cannot be loaded.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.content.Context;

import com.lanvelor.fnsdk.core.util.SharePrefUtils;
import com.lanvelor.fnsdk.tool.csj_jh_adv.FNAdvCsjApplication;

public class FNApplication extends FNAdvCsjApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        boolean hasShowPermissionDialog = SharePrefUtils.getBooleanParam(base, "fn_sp_permission", "fn_has_show_per_dialog", false);
        boolean hasSplashAct = isClassExists("com.lanvelor.fnsdk.platform.FNSplashActivity");
        if (!hasShowPermissionDialog && !hasSplashAct) {
            HookUtil.hookLaunchActivity(base);
        }
    }

    private boolean isClassExists(String className) {
        boolean b = true;
        try {
            // Class.forName also initializes the class when found; only ClassNotFoundException
            // counts as absent, and other loading errors propagate to attachBaseContext.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            b = false;
        }
        return b;
    }
}
