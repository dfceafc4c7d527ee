package com.lanvelor.fnsdk.tool.crashcatch2.utils;

import com.lanvelor.fnsdk.core.log2.ChannelEnv;
import com.lanvelor.fnsdk.tool.crashcatch2.core.InvokeYDLogManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * 崩溃上报用的工具
 */
public class CrashUtil {

    /**
     * 当前的基础信息（SDK、游戏、设备），JSON 文本
     */
    public static String getCurBaseInfo() {
        return InvokeYDLogManager.getInstance().getBaseInfo().toString();
    }

    /**
     * ChannelEnv 中同名字段的值，没有该字段或为 null 时为空
     */
    public static String getChannelEnvField(String key) {
        try {
            Field f = ChannelEnv.class.getField(key);
            Object v = f.get(null);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 写文本文件（不存在的目录会创建）；charset 为空时用 UTF-8。返回是否写成
     */
    public static boolean saveContentToFile(String path, String content, String charset, boolean append) {
        FileOutputStream out = null;
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file, append);
            out.write((content == null ? "" : content).getBytes(charset == null || charset.length() == 0 ? "UTF-8" : charset));
            out.flush();
            return true;
        } catch (Exception e) {
            CrashLog.i("save " + path + " fail: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // 已写完
                }
            }
        }
    }
}
