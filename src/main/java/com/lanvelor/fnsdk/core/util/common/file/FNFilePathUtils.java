package com.lanvelor.fnsdk.core.util.common.file;

import android.content.Context;
import android.os.Environment;

import com.lanvelor.fnsdk.core.util.Ut;

import java.io.File;

/**
 * 文件路径工具。分区存储（targetSdk 与系统都 >= 29）下，公共存储里的路径改到应用的外部私有目录。
 */
public class FNFilePathUtils {

    public static String getExStorageRootPath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 把公共存储下的路径映射为可写路径：分区存储时放到 getExternalFilesDir 下的同名相对路径，否则原样返回
     */
    public static String transformPathToLegal(Context context, String path) {
        if (path == null || context == null || isPrivatePath(context, path)) {
            return path;
        }
        String root = getExStorageRootPath(context);
        if (path.startsWith(root) && Ut.getTargetVersion(context) >= 29 && Ut.getOsVersion() >= 29) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath() + path.substring(root.length());
            }
        }
        return path;
    }

    /**
     * 是否是应用私有目录（内部存储或外部存储的 Android/data/包名），读写不需要权限
     */
    public static boolean isPrivatePath(Context context, String path) {
        if (path == null || context == null) {
            return false;
        }
        String internal = context.getFilesDir().getParent();
        if (internal != null && path.startsWith(internal)) {
            return true;
        }
        File ext = context.getExternalFilesDir(null);
        return ext != null && ext.getParent() != null && path.startsWith(ext.getParent());
    }
}
