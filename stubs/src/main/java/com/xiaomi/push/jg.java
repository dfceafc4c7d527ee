// Stand-in for an internal file helper of the Xiaomi push SDK (not available here), with the
// members com.xiaomi.b.c.g calls.
package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class jg {
    // Closes quietly.
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // Makes sure the file and its folder exist.
    public static void c(File file) throws IOException {
        final File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }
}
