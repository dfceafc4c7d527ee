/*
 * Reads a string from the default shared preferences of the SDK's global context, falling back to
 * a given default.
 */
package app.login.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PrefsHelper {
    public static String getPref(String key, String defVal) {
        SharedPreferences prefs = getDefaultPrefs();
        if (null != prefs) {
            final String stored = prefs.getString(key, defVal);
            // An empty stored value counts as absent, so both a missing key and "" give defVal.
            return TextUtils.isEmpty(stored) ? defVal : stored;
        }
        return defVal;
    }

    private static SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(SdkGlobals.getContext());
    }
}
