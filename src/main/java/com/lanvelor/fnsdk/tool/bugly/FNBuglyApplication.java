/*
 * Application subclass whose onCreate only defers to the base Application.
 */
package com.lanvelor.fnsdk.tool.bugly;

import android.app.Application;

public class FNBuglyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
