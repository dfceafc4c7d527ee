/*
 * Stores login records in a SQLite table, dn, inside a database whose folder and file name depend
 * on the device, the app id and the SDK mode. Each of queryRecord, saveRecord and removeRecord
 * calls initDb, which opens the helper only when storage permissions are granted; it then gets a
 * writable database and closes it when done. Sensitive fields are encrypted with keys cut from the
 * device key at different offsets. The account column holds the encrypted account, so a lookup
 * encrypts the plain account before matching. The lower-level static helpers take an open database
 * and work on records that are already encrypted; deviceKey and dbHelper are static and shared by
 * every caller.
 */
package com.welvaren.sdk.base.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welvaren.common.utils.Ut;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.common.utils.tool.permission.PermissionUtil;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DatabaseHelper;
import com.welvaren.sdk.base.grant.GrantDelegate;
import com.welvaren.sdk.base.login.realname.RealNameHelper;
import com.welvaren.sdk.base.accountcache.AccountDatabase;
import com.welvaren.sdk.base.util.Logger;

import java.io.File;
import java.util.ArrayList;

public class RecordDao {
    /**
     * Computed once by getDeviceKey and reused afterwards; every key that encrypts or decrypts a
     * field is cut from it.
     */
    private static String deviceKey = null;
    private final static String TABLE_DN = "dn";
    /**
     * Every column is text; the COL_ constants below map record fields onto these column names.
     */
    private final static String SQL_CREATE_DN = "CREATE TABLE IF NOT EXISTS dn(tt text,td text,te text,tg text,tm text,ta text,tp text,tu text)";
    private final static String COL_DA = "ta";
    private final static String COL_DE = "te";
    private final static String COL_DG = "tg";
    private final static String COL_TT = "tt";
    private final static String COL_DI = "td";
    private final static String COL_DP = "tp";
    private final static String COL_DD = "tm";
    private final static String COL_DU = "tu";


    /**
     * Copies the field values exactly as given, so the caller must encrypt them first; rowId is
     * not stored.
     */
    public static ContentValues toContentValues(LoginRecord record) {
        ContentValues res = new ContentValues();
        res.put(COL_DU, record.uid);
        res.put(COL_TT, record.type);
        res.put(COL_DI, record.account);
        res.put(COL_DE, record.extra);
        res.put(COL_DG, record.tag);
        res.put(COL_DP, record.password);
        res.put(COL_DD, record.time);
        res.put(COL_DA, record.token);
        return res;
    }

    /**
     * Returns null when initDb has not created the helper (for example, because storage permission
     * is missing) or when opening fails, and every caller checks for null.
     */
    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase mDb = null;
        if (null == dbHelper) {
            Log.i("sdk", "#ERROR 25842: not call init for db!");
        } else {
            try {
                mDb = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                Log.e("base", (e != null ? e.toString() : ""));
                mDb = null;
            }
        }

        return mDb;
    }

    public static LoginRecord queryRecord(Context context, String account) {
        LoginRecord mData = null;
        String pswd;

        if (!StringUtils.isEmpty(account)) {
            try {

                // When permission is missing, db ends up null; findByKey then returns null, so the
                // method returns null without throwing.
                initDb(context);

                SQLiteDatabase db = getDatabase();
                // getDeviceKey guarantees at least three characters, so every substring offset
                // below is in range.
                pswd = getDeviceKey(context);

                // The key is the device key from a third of its length onward, plus "3"; for a
                // 12-character device key that is substring(4) + "3". It must match the key
                // saveRecord uses, because td is matched as stored ciphertext.
                account = QueryBuilder.encrypt(account, pswd.substring(pswd.length() / 3 * 1) + "3");

                if (TextUtils.isEmpty(account)) {
                    if (null != db) {
                        db.close();
                    }

                    return null;
                }

                LoginRecord rd = findByKey(db, account);
                if (null == rd) {
                    if (null != db) {
                        db.close();
                    }

                    return null;
                }

                LoginRecord record = new LoginRecord();

                // For a 12-character device key, token uses the key from offset 8, account from 4
                // and uid from 9, while tag and password use only the last character plus "5" or
                // "6". Each pair must match saveRecord exactly, or decryption fails.
                record.token = QueryBuilder.decrypt(rd.token, pswd.substring(pswd.length() / 3 * 2) + "2");
                record.account = QueryBuilder.decrypt(rd.account, pswd.substring(pswd.length() / 3 * 1) + "3");
                record.uid = QueryBuilder.decrypt(rd.uid, pswd.substring(pswd.length() / 4 * 3) + "4");
                record.tag = QueryBuilder.decrypt(rd.tag, pswd.substring(pswd.length() - 1) + "5");
                record.password = QueryBuilder.decrypt(rd.password, pswd.substring(pswd.length() - 1) + "6");
                record.type = rd.type;
                record.extra = rd.extra;
                record.time = rd.time;

                // A record whose uid or account cannot be recovered is treated as absent.
                if (StringUtils.isEmpty(record.uid) || StringUtils.isEmpty(record.account)) {
                    record = null;
                }

                if (null != db) {
                    db.close();
                }
                mData = record;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mData;
    }

    /**
     * Stores the record of a login, each field encrypted with the key that queryRecord decrypts it
     * with; an existing record of the same account is replaced.
     */
    public static void saveRecord(Context context, LoginRecord record) {
        if (null == record || record.isEmpty()) {
            return;
        }
        initDb(context);
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        // The key derivation is the same as in queryRecord, field by field, so a saved record can
        // be read back and found by its account.
        String pswd = getDeviceKey(context);
        LoginRecord rd = new LoginRecord();
        rd.type = record.type;
        rd.extra = record.extra;
        rd.time = record.time;
        rd.token = QueryBuilder.encrypt(record.token, pswd.substring(pswd.length() / 3 * 2) + "2");
        rd.account = QueryBuilder.encrypt(record.account, pswd.substring(pswd.length() / 3 * 1) + "3");
        rd.uid = QueryBuilder.encrypt(record.uid, pswd.substring(pswd.length() / 4 * 3) + "4");
        rd.tag = QueryBuilder.encrypt(record.tag, pswd.substring(pswd.length() - 1) + "5");
        rd.password = QueryBuilder.encrypt(record.password, pswd.substring(pswd.length() - 1) + "6");
        // save either updates the row with the same encrypted account or inserts a new one.
        save(db, rd);
        db.close();
    }

    /** Deletes the record of an account (the plain lookup key queryRecord takes). */
    public static void removeRecord(Context context, String account) {
        initDb(context);
        SQLiteDatabase db = getDatabase();
        if (null == db) {
            return;
        }
        String pswd = getDeviceKey(context);
        // The account is encrypted with the account-column key so that it matches the stored td
        // value.
        deleteByKey(db, QueryBuilder.encrypt(account, pswd.substring(pswd.length() / 3 * 1) + "3"));
        db.close();
    }

    public static LoginRecord readRecord(Cursor cursor) {
        LoginRecord info = null;
        // Reads the cursor's current row as stored, without decrypting anything; a missing column
        // makes getColumnIndex return -1, the read throws, and the method returns null.
        if (cursor != null && cursor.getCount() != 0) {
            try {
                info = new LoginRecord();
                info.type = cursor.getString(cursor.getColumnIndex(RecordDao.COL_TT));
                info.account = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DI));
                info.extra = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DE));
                info.tag = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DG));
                info.time = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DD));
                info.token = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DA));
                info.password = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DP));
                info.uid = cursor.getString(cursor.getColumnIndex(RecordDao.COL_DU));
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }
        return info;
    }

    /**
     * Matches the given value against td as stored, so an encrypted account is needed; returns the
     * first matching row, or null when there is no match or an error occurs.
     */
    public static LoginRecord findByKey(SQLiteDatabase db, String decode) {
        LoginRecord rl = null;
        if (null != db) {
            try {

                Cursor c = db.query(TABLE_DN, null, "td=?", new String[]{decode}, null, null,
                        null);
                if (null != c) {
                    if (c.moveToFirst()) {
                        rl = readRecord(c);
                    }

                    c.close();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rl;
    }

    public static ArrayList<LoginRecord> readAll(SQLiteDatabase db) {
        ArrayList<LoginRecord> mRecords = new ArrayList<LoginRecord>();
        if (null != db) {
            try {

                Cursor c = db.rawQuery("select rowid, * from dn", null);

                if (c != null) {
                    LoginRecord record;

                    // Rows that readRecord cannot read are skipped, not added as null.
                    while (c.moveToNext()) {
                        record = readRecord(c);
                        if (null != record) {
                            mRecords.add(record);
                        }
                    }
                    c.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mRecords;
    }

    private static DbHelper dbHelper = null;

    /**
     * Without permission, the helper is left as it was (null if it was never created) and a
     * warning is logged. With permission, openDb runs on every call, so initTables runs each time
     * as well.
     */
    public static void initDb(Context context) {
        if (PermissionUtil.hasPermissions(context, GrantDelegate.getStoragePermissions())) {
            if (null == dbHelper)
                dbHelper = new DbHelper(context);
            dbHelper.openDb();
        }else {
            Logger.warn("没有授权，数据库无法获取，不进行初始化");
        }
    }

    /**
     * If more than one row has this account, all of them are deleted and one new row is inserted;
     * exactly one row is updated in place; no row leads to an insert. insert sets rowId to -1 when
     * it fails.
     */
    public static void save(SQLiteDatabase db, LoginRecord record) {
        if (null == db || null == record) {
            return;
        }

        Cursor c;
        boolean hased = false;
        try {
            String[] selectionArgs = new String[]{record.account};

            c = db.query(TABLE_DN, null, "td=?", selectionArgs, null, null, null);
            if (null != c) {
                // Example: two rows with the same td are both removed by deleteByKey, hased stays
                // false, and the insert leaves exactly one row.
                if (c.getCount() > 1) {
                    deleteByKey(db, record.account);
                } else if (c.moveToFirst()) {
                    db.update(TABLE_DN, toContentValues(record), "td=?",
                            selectionArgs);
                    hased = true;
                }
                c.close();
            }

            if (!hased) {
                record.rowId = db.insert(TABLE_DN, null, toContentValues(record));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same update-or-insert rule as save to each non-empty record; because the try
     * wraps the whole loop, one exception stops the records that follow.
     */
    public static void saveAll(SQLiteDatabase db, ArrayList<LoginRecord> records) {
        if (null == db || null == records) {
            return;
        }

        try {
            for (LoginRecord record : records) {
                if (null == record || record.isEmpty()) {
                    continue;
                }

                Cursor c;
                boolean hased = false;
                String[] selectionArgs = new String[]{record.account};

                c = db.query(TABLE_DN, null, "td=?", selectionArgs, null, null, null);
                if (null != c) {
                    if (c.getCount() > 1) {
                        deleteByKey(db, record.account);
                    } else if (c.getCount() == 0) {
                    } else if (c.moveToFirst()) {
                        db.update(TABLE_DN, toContentValues(record), "td=?",
                                selectionArgs);
                        hased = true;
                    }
                    c.close();
                }

                if (!hased) {
                    record.rowId = db.insert(TABLE_DN, null, toContentValues(record));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches tu exactly as stored, so the caller must pass the value in the same form the record
     * was saved with.
     */
    public static LoginRecord findByUid(SQLiteDatabase db, String decode) {
        LoginRecord rl = null;
        if (null != db) {
            try {

                Cursor c = db.query(TABLE_DN, null, "tu=?", new String[]{decode}, null, null,
                        null);
                if (null != c) {
                    if (c.moveToFirst()) {
                        rl = readRecord(c);
                    }

                    c.close();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return rl;
    }

    /**
     * Deletes by SQLite rowid, which is passed as a string argument.
     */
    public static void deleteById(SQLiteDatabase db, String ids) {
        if (null == db) {
            return;
        }
        try {

            db.delete(TABLE_DN, "rowid=?", new String[]{ids});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every row whose td equals the key, duplicates included.
     */
    public static void deleteByKey(SQLiteDatabase db, String key) {
        if (null == db) {
            return;
        }
        try {

            db.delete(TABLE_DN, "td=?",
                    new String[]{key});

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getDeviceKey(Context ctx) {
        if (null == deviceKey) {
            // The value is cached in a static field, so a later change to the device id does not
            // change the key during this process.
            deviceKey = "" + QueryBuilder.hash(RequestManager.getInstance(ctx).deviceId + Build.MODEL);

            // Falls back to three spaces so that the substring offsets in the record methods
            // always stay in range.
            if (TextUtils.isEmpty(deviceKey) || deviceKey.length() < 3) {
                deviceKey = "   ";
            }
        }

        return deviceKey;
    }
    
    private static String buildDbName(Context c) {
        // Example: for a 32-character hash, the last 25 characters are kept and ".0" is appended.
        String ids = "" + QueryBuilder.hash(getDeviceKey(c) + "8c");
        if (ids.length() > 25) {
            ids = ids.substring(ids.length() - 25);
        }
        return ids + ".0";
    }

    private static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_DN);
    }

    private static String buildDbPath(Context c) {
        String dirs;
        String dbPaths;

        // Senseless mode is checked before the real-name check, so it decides the folder whenever
        // both apply.
        if (WelvarenSDK.isSenseless()){
            //无感登录的账号存储于无感账号文件夹
            dirs = "/welvaren/bin/"+ RequestManager.getInstance(c).appId + "/";
        }else if (RealNameHelper.isBanShuVersion(c)){
            //版署账号存储于账号文件夹的bs文件夹
            dirs = "/welvaren/bin/"+ RequestManager.getInstance(c).appId + "/bs/";
            Logger.debug("版署的账号路径："+dirs);
        }else {
            //其余的统一放于bin文件夹
            dirs = "/welvaren/bin/";
        }


        // External storage is used only when it is mounted, the folder exists or can be created,
        // and scoped storage is off; otherwise the app's private /data/data directory is used,
        // with the same sub-path.
        if (RequestManager.getStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dbPaths = RequestManager.getStorageDirectory().getAbsolutePath() + dirs;
            File file = new File(dbPaths);
            boolean cdf = file.exists();
            if (!cdf) {
                file.mkdirs();
            }
            // With scoped storage, the private directory is used even though the external folder
            // was just created.
            if (Ut.isOpenScopeStorage(c)){
                dbPaths = "/data/data/" + c.getPackageName() + "/";
                dbPaths += dirs;
            }else if (!file.exists()){
                dbPaths = "/data/data/" + c.getPackageName() + "/";
                dbPaths += dirs;
            }
        } else {
            dbPaths = "/data/data/" + c.getPackageName() + "/";
            dbPaths += dirs;
        }

        // Makes sure the chosen directory exists before SQLite tries to create the database file
        // in it.
        File f2 = new File(dbPaths);
        if (!f2.exists()) {
            f2.mkdirs();
        }
        return dbPaths;
    }

    private static void initTables(SQLiteDatabase db) {
        AccountDatabase.getInstance().init(db);
    }

    /**
     * Database version 3; onCreate creates only the dn table, and the other tables come from
     * initTables when openDb runs.
     */
    private static class DbHelper extends DatabaseHelper {
        public DbHelper(Context context) {
            super(context, buildDbPath(context), buildDbName(context), null, 3);
        }

        public void openDb() {
            try {
                SQLiteDatabase db = getWritableDatabase();
                RecordDao.initTables(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            RecordDao.createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade drops dn and recreates it empty, so all stored login records are lost.
            RecordDao.dropTable(db);
            onCreate(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any exception from the parent's downgrade handling is caught and logged here.
            try {
                super.onDowngrade(db, oldVersion, newVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void dropTable(SQLiteDatabase db) {
        // A failure to drop is only logged; onCreate then runs CREATE TABLE IF NOT EXISTS, which
        // leaves an existing table unchanged.
        try {
            db.execSQL("DROP TABLE IF EXISTS "
                    + RecordDao.TABLE_DN);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
