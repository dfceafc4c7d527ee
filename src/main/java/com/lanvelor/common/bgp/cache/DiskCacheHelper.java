/*
 * Keeps one process-wide DiskLruCache of string values, opened by init and then read and written
 * through get and put with one value slot per key. init must run first; until it succeeds, get and
 * put return null and flush and close do nothing. The cache directory is chosen once and
 * remembered in SharedPreferences, so later launches reopen the same location. I/O failures are
 * printed and swallowed, not thrown to callers.
 */
package com.lanvelor.common.bgp.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class DiskCacheHelper {

    /**
     * Shared by every caller; stays null if init was never called or open failed, and close does
     * not set it back to null.
     */
    private static DiskLruCache diskCache;

    /**
     * Returns the string in slot 0 for key, or null when the cache is not open, the key is absent,
     * or reading throws.
     */
    public static String get(String key) {
        if (diskCache == null) return null;
        try {
            DiskLruCache.Snapshot snapshot = diskCache.get(key);
            if (snapshot == null) return null;
            return snapshot.getString(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes value into slot 0 and commits; the return value is always null. If set or commit
     * throws, the pending edit is aborted so the change is discarded.
     */
    public static String put(String key, String value) {
        if (diskCache == null) return null;
        DiskLruCache.Editor edit = null;
        try {
            edit = diskCache.edit(key);
            // No editor was handed out for this key, so nothing is written.
            if (edit == null) return null;
            edit.set(0, value);
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (edit != null) {
                try {
                    edit.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void close() {
        if (diskCache != null) {
            try {
                diskCache.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void init(Context context) {
        try {
            // Opens with the app version code, one value per entry and a size limit of 10 * 1024 *
            // 1024 = 10485760 bytes.
            diskCache = DiskLruCache.open(resolveCacheDir(context), getVersionCode(context), 1, 10 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static File resolveCacheDir(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ssjj_bgp_disk_lru_cache", Context.MODE_PRIVATE);

        // A stored path wins over a fresh choice, so the directory stays fixed even if external
        // storage is mounted or removed later.
        String path = sharedPreferences.getString("ssjj_bgp_cache_path", null);
        if (path != null) {
            return new File(path);
        }

        File cacheDir = null;
        // External cache is only tried while external storage is mounted; getExternalCacheDir can
        // still return null, which falls through to the internal cache.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        }

        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "ssjj_disk_cache");
        // apply saves the path asynchronously; the returned directory is used right away either
        // way.
        sharedPreferences.edit().putString("ssjj_bgp_cache_path", dir.getAbsolutePath()).apply();
        return dir;
    }

    public static void flush() {
        if (diskCache != null) {
            try {
                diskCache.flush();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取应用版本号, 失败时返回1
     *
     * @param context context
     * @return versionCode
     */
    private static int getVersionCode(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }
}
