/*
 * Works out directories on external storage: the storage root, a download folder, an app-specific
 * folder, or a resolved path. getStoragePath chooses between the storage root and the app-specific
 * folder by scoped-storage status and storage permissions. When the platform's root path is empty,
 * getExternalStoragePath derives it from the app's own external directories.
 */
package com.welvaren.sdk.base.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welvaren.common.utils.Ut;
import com.welvaren.common.utils.tool.errors.storage.StorageException;
import com.welvaren.common.utils.tool.storage.path.StoragePathResolver;

import java.io.File;

/**
 * Util for external storage(in sdcard).
 */
public class StorageUtils {

    public static String getExternalStoragePath(Context context) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A non-empty platform path wins; with no context there is no fallback, so the possibly
        // empty path is returned.
        if (!TextUtils.isEmpty(path) || context == null) {
            return path;
        }

        String pkg = "Android/data";
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            String dirPath = externalDir.getAbsolutePath();
            if (!TextUtils.isEmpty(dirPath)
                    && dirPath.contains(pkg)) {
                // Cuts the path just before "Android/data", e.g.
                // "/storage/emulated/0/Android/data/pkg/files" gives "/storage/emulated/0".
                return dirPath.substring(0, dirPath.indexOf(pkg) - 1);
            }
        }

        externalDir = context.getExternalCacheDir();
        if (externalDir != null) {
            String dirPath = externalDir.getAbsolutePath();
            if (!TextUtils.isEmpty(dirPath)
                    && dirPath.contains(pkg)) {
                return dirPath.substring(0, dirPath.indexOf(pkg) - 1);
            }
        }

        return path;
    }

    public static String resolveStorageDir(Context context, String src) {
        String path = src;
        try {
            path = new StoragePathResolver(context, src).resolve();
        } catch (StorageException e) {
            // if failed to resolve, return src
        }
        return path;
    }

    public static String getDownloadDir(Context context) {
        String dir = getExternalStoragePath(context);
        // Appends the platform's standard downloads folder name to the root path.
        dir += File.separator + Environment.DIRECTORY_DOWNLOADS;
        return dir;
    }

    public static String getStoragePath(Context context, String dirName) {
        String path = "";
        if (context != null) {
            // The app-specific folder is used when Ut.isOpenScopeStorage returns true or either
            // storage permission is missing; the shared root is used only when it returns false
            // and both permissions are held.
            if (Ut.isOpenScopeStorage(context)) {
                path = getExternalFilesDirPath(context, dirName);
            } else if (Ut.hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    Ut.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                path = getExternalStoragePath(context);
            } else {
                path = getExternalFilesDirPath(context, dirName);
            }
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return path;
    }

    public static String getExternalFilesDirPath(
            Context context,
            String dirName
    ) {
        String path = "";
        // Returns "" when context or dirName is null, and null when the platform gives no
        // directory.
        if (context != null && dirName != null) {
            File externalDir = context.getExternalFilesDir(dirName);
            path = externalDir != null ? externalDir.getAbsolutePath() : null;
        }
        return path ;
    }
}
