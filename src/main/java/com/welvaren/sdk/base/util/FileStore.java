package com.welvaren.sdk.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Small text files (UTF-8) of the SDK's caches.
 */
public class FileStore {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** The file's text, or "" when it is missing or unreadable. */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                return IoUtils.readToString(in, UTF8);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.error("FileStore", "read " + path + ": " + e);
            return "";
        }
    }

    /** Replaces the file's text, making its folder when needed. */
    public static void writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file, false);
            try {
                out.write((content == null ? "" : content).getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error("FileStore", "write " + path + ": " + e);
        }
    }
}
