/*
 * Rewrites a file path so its root matches the root this app's own storage directories report. The
 * path's prefix is looked up in one of two alias lists (internal data roots first, then
 * shared-storage roots). The alias that the app's files directory starts with, from the same list,
 * then replaces it.
 */
package com.lanvelor.fnsdk.tool.fnsound.utils;

import android.content.Context;

import com.lanvelor.fnsdk.core.util.Ut;

public class FilePathUtil {

    private static final String[] ARRAY_INTERNAL_PATH_PREFIX = new String[]{
            "/data/data", "/data/user/0"
    };

    private static final String[] ARRAY_SD_CARD_PATH_PREFIX = new String[]{
            "/sdcard", "/storage/emulated/0", "/storage/emulated/legacy", "/mnt/sdcard",
            "/storage/sdcard0"
    };

    /**
     * 转换统一的根路径
     *
     * @param path path
     * @return String
     */
    public static String convertUnifiedRootPath(Context context, String path) {
        String result_path = path;
        try {
            // data/data/包名
            String internalPathPre = getRealPathPrefix(result_path, ARRAY_INTERNAL_PATH_PREFIX);
            if (!Ut.isStringEmpty(internalPathPre)) {
                String tempPrivateFilePath = getRealPathPrefix(
                        context.getFilesDir().getAbsolutePath(),
                        ARRAY_INTERNAL_PATH_PREFIX
                );
                if (!Ut.isStringEmpty(tempPrivateFilePath)) {
                    // Example: path /data/data/p/files/a.mp3 with getFilesDir() at
                    // /data/user/0/p/files gives /data/user/0/p/files/a.mp3; replaceFirst takes a
                    // regex, but the listed prefixes hold only slashes, letters and digits, so
                    // they match literally and at the start.
                    result_path = result_path.replaceFirst(internalPathPre,
                            tempPrivateFilePath);
                }
            } else {
                // sdcard/Android/data/包名
                String sdPathPre = getRealPathPrefix(result_path, ARRAY_SD_CARD_PATH_PREFIX);
                if (!Ut.isStringEmpty(sdPathPre)) {
                    String tempSdPathPre = getRealPathPrefix(
                            context.getExternalFilesDir("").getAbsolutePath(),
                            ARRAY_SD_CARD_PATH_PREFIX
                    );
                    if (!Ut.isStringEmpty(tempSdPathPre)) {
                        result_path = result_path.replaceFirst(sdPathPre,
                                tempSdPathPre);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a null path or getExternalFilesDir returning null, returns the
            // input path unchanged.
            result_path = path;
        }
        return result_path;
    }

    /**
     * The first entry of realDir that path starts with wins, so array order matters; no match
     * gives an empty string and leaves the caller's path untouched.
     */
    private static String getRealPathPrefix(String path, String[] realDir) {
        for (String data : realDir) {
            if (path.startsWith(data)) {
                return data;
            }

        }
        return "";
    }

}
