/*
 * Treats an activity as alive when it exists and isn't finishing.
 */
package app.login.ui;

import android.app.Activity;

public class ActivityUtils2 {
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}
