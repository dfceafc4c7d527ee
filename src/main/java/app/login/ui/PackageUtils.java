package app.login.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    private static String cachedPackageName;

    /**
     * Obtain the PackageInfo of current application.
     *
     * @return PackageInfo of current application.
     */
    public static PackageInfo getOwnPackageInfo() {
        // Not cached, unlike getOwnPackageName(); each call queries the PackageManager again.
        return getPackageInfo(SdkGlobals.getContext().getPackageName());
    }

    /**
     * Obtain current package name.
     *
     * @return The package name.
     */
    public static String getOwnPackageName() {
        // Lazily cached without synchronization; concurrent first calls just compute the same
        // value twice.
        if (cachedPackageName == null) {
            cachedPackageName = SdkGlobals.getContext().getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * Obtain PackageInfo from the specified package name.
     *
     * @param packageName Package name.
     * @return PackageInfo of the given app, or null if it is not found.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = SdkGlobals.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and turned into a null return, never thrown.
            Logger.warn("Package '%s' not found, %s", packageName, e.getMessage());
        }
        return packageInfo;
    }
}
