package com.welvaren.common.utils.tool.storage.path;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.welvaren.common.utils.tool.errors.storage.StorageException;

import java.io.File;

/**
 * Turns a storage path into an absolute one: a relative path is placed in the app's external
 * files directory. Fails when external storage is not mounted or the path is empty.
 */
public class StoragePathResolver {

    private final Context context;
    private final String path;

    public StoragePathResolver(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public String resolve() throws StorageException {
        if (TextUtils.isEmpty(path)) {
            throw new StorageException("empty path");
        }
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            throw new StorageException("external storage not mounted");
        }
        File file = new File(path);
        if (!file.isAbsolute()) {
            File base = context == null ? null : context.getExternalFilesDir(null);
            if (base == null) {
                throw new StorageException("no external files directory");
            }
            file = new File(base, path);
        }
        return file.getAbsolutePath();
    }
}
