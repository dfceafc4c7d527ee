/*
 * Small file-system helpers. joinPath builds a path string. The ensureDirs and ensureDir overloads
 * all lead to the File version, which creates missing directories. readFileText loads a whole file
 * as one string.
 */
package app.login.ui;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class FileUtils {
    /**
     * Each element of to is appended after File.separator, so joinPath("a", "b", "c") gives
     * "a/b/c" on Android. A null varargs array returns prefix unchanged, a null element is
     * appended as "null", and prefix must be non-null for the StringBuilder constructor.
     */
    public static String joinPath(String prefix, String... to) {
        StringBuilder inited = new StringBuilder(prefix);
        if (to != null) {
            for (String cell : to) {
                inited.append(File.separator).append(cell);
            }
        }
        return inited.toString();
    }

    public static boolean ensureDirs(String prefix, String... to) {
        return ensureDir(joinPath(prefix, to));
    }

    public static boolean ensureDirs(File prefix, String... to) {
        return ensureDirs(prefix.getAbsolutePath(), to);
    }

    public static boolean ensureDir(String path) {
        return !TextUtils.isEmpty(path) && ensureDir(new File(path));
    }

    public static boolean ensureDir(File path) {
        if (path == null) {
            return false;
        }
        // Returns true for any existing path, whatever its type. Otherwise mkdirs creates the
        // directory together with any missing parents.
        if (path.exists()) {
            return true;
        }
        return path.mkdirs();
    }

    public static String readFileText(File file) {
        // A null or missing file gives null. A read error is only logged and gives the text read
        // before it, which may be empty.
        if (file == null || !file.exists()) {
            return null;
        }
        Reader reader = null;
        StringBuilder text = new StringBuilder();
        try {
            char[] buffer = new char[8 * 1024];
            reader = new InputStreamReader(new FileInputStream(file));
            int len;
            while ((len = reader.read(buffer)) != -1) {
                // Bytes are decoded as one stream with the default charset, so a multibyte
                // character is never split between chunks.
                text.append(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return text.toString();
    }
}
