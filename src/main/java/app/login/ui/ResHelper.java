package app.login.ui;

import android.content.Context;
import android.content.res.Resources;

/**
 * All lookups go through the SDK's global context rather than a caller's.
 */
public class ResHelper {
    /**
     * Get string resource with format argument, also is valid for format without args.
     *
     * @param id     - the res id
     * @param fmtArg - the format argument.
     * @return Return the formatted string. Raw string will be the one that has no format.
     */
    public static String formatString(int id, Object... fmtArg) {
        // Extra arguments are ignored when the string has no placeholders, so this also works for
        // plain strings.
        return getAppContext().getString(id, fmtArg);
    }

    /**
     * Force to get the resources in the context that the SDK is used.
     *
     * @return Resource
     */
    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    public static String getString2(int id) {
        return getAppContext().getString(id);
    }

    public static int getScreenWidth() {
        return getResources2().getDisplayMetrics().widthPixels;
    }

    public static int getColor2(int id) {
        // Uses the deprecated theme-less getColor, so theme attributes in colour state lists are
        // not resolved.
        return getResources2().getColor(id);
    }

    public static int getDimensionOffset(int id) {
        return getResources2().getDimensionPixelOffset(id);
    }

    public static int getScreenHeight() {
        return getResources2().getDisplayMetrics().heightPixels;
    }

    private static Context getAppContext() {
        return SdkGlobals.getContext();
    }
}
