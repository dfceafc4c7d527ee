/*
 * Opens, versions and caches a single SQLite database stored under a directory the caller gives.
 * getWritableDatabase reuses the cached handle while it is open and writable. Otherwise it opens
 * the file, or an in-memory database when name is null, and runs onCreate, onUpgrade or
 * onDowngrade inside one transaction before stamping the new version. onOpen runs on every fresh
 * open, after any version change. The synchronized method and the opening flag allow one open at a
 * time and reject re-entry from the callbacks.
 */
package com.welvaren.sdk.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import java.io.File;

public abstract class DatabaseHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    private final Context context;
    private final String basePath;
    private final String name;
    private final CursorFactory factory;
    /**
     * Target schema version; the constructor rejects anything below 1 because 0 is the version
     * SQLite reports for a brand-new database file.
     */
    private final int version;

    private SQLiteDatabase cachedDatabase = null;

    /**
     * Set while an open is in progress, so a callback that calls getWritableDatabase again gets an
     * IllegalStateException instead of recursing.
     */
    private boolean opening = false;

    public DatabaseHelper(Context context, String basePath, String name,
            CursorFactory factory, int version) {
        if (version < 1)
            throw new IllegalArgumentException("Version must be >= 1, was "
                    + version);

        this.context = context;
        // Normalises the directory to end in a slash, so "data/db" and "data/db/" both give
        // "data/db/"; basePath must be non-empty for charAt to succeed.
        this.basePath = (basePath.charAt(basePath.length() - 1) != '/') ? basePath + "/"
                : basePath;
        this.name = name;
        this.factory = factory;
        this.version = version;
    }

    /**
     * Resolves any file name against the normalised base directory, e.g. "app.db" under "data/db/"
     * gives "data/db/app.db".
     */
    public File getDatabaseFile(String name) {
        return new File(basePath + name);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (cachedDatabase != null) {
            // A closed cached handle is dropped; a read-only one falls through, so a writable one
            // is opened and the old one is closed below.
            if (!cachedDatabase.isOpen()) {
                cachedDatabase = null;
            } else if (!cachedDatabase.isReadOnly()) {
                return cachedDatabase;
            }
        }

        if (opening) {
            throw new IllegalStateException(
                    "getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            opening = true;
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(name)
                        .getPath(), factory);
            }

            int version = db.getVersion();
            // The whole version change runs in one transaction: if a callback throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back, and the stored
            // version stays unchanged.
            if (version != DatabaseHelper.this.version) {
                db.beginTransaction();
                try {
                    // Version 0 marks a new database, so it is built from scratch rather than
                    // upgraded.
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        if (version > DatabaseHelper.this.version) {
                            onDowngrade(db, version, DatabaseHelper.this.version);
                        } else {
                            onUpgrade(db, version, DatabaseHelper.this.version);
                        }
                    }
                    db.setVersion(DatabaseHelper.this.version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
        } finally {
            opening = false;

            // On any failure the partly opened handle is closed and the exception propagates
            // without replacing the cache.
            if (!success) {
                if (db != null)
                    db.close();
            }
        }
        // A previous handle can only still be here if it was read-only; it is closed and any close
        // error is ignored.
        if (cachedDatabase != null) {
            try {
                cachedDatabase.close();
            } catch (Exception e) {
            }
        }
        cachedDatabase = db;
        return db;
    }

    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * By default the helper refuses to move to a lower version; the thrown SQLiteException rolls
     * back the transaction, and getWritableDatabase then closes the database.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version "
                + oldVersion + " to " + newVersion);
    }
}
