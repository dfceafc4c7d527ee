package com.welvaren.sdk.base.accountcache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The account records table (ar), kept in the login-record database of
 * {@link com.welvaren.sdk.base.net.RecordDao}, which hands it over each time it opens (the table is
 * reopened by path after RecordDao closes its connection). One row per account (suid); before
 * that database was first opened every query is empty and writes do nothing.
 */
public class AccountDatabase {

    private static final String TABLE = "ar";
    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS ar(client_id text,suid text,"
            + "reserved text,login_time integer,saved_time integer)";

    private static final AccountDatabase INSTANCE = new AccountDatabase();

    private SQLiteDatabase db;
    private String path;

    public static AccountDatabase getInstance() {
        return INSTANCE;
    }

    public synchronized void init(SQLiteDatabase database) {
        database.execSQL(SQL_CREATE);
        db = database;
        path = database.getPath();
    }

    /** Every account on this device, the last saved first. */
    public synchronized List queryAllRecords() {
        return query(null, null, "saved_time DESC");
    }

    /** The accounts of this game, the last saved first. */
    public synchronized List queryRecentRecords() {
        return query("client_id=?", new String[]{WelvarenSDK.getClientId()}, "saved_time DESC");
    }

    /** Every account on this device, this game's first. */
    public synchronized List queryClientRecords() {
        List<AccountRecord> all = query(null, null, "saved_time DESC");
        List<AccountRecord> ordered = new ArrayList<AccountRecord>();
        for (AccountRecord record : all) {
            if (record.clientId.equals(WelvarenSDK.getClientId())) {
                ordered.add(record);
            }
        }
        for (AccountRecord record : all) {
            if (!record.clientId.equals(WelvarenSDK.getClientId())) {
                ordered.add(record);
            }
        }
        return ordered;
    }

    public synchronized void insertRecord(AccountRecord record) {
        if (isOpen()) {
            db.insert(TABLE, null, toValues(record));
        }
    }

    /** Updates the row of the record's suid. */
    public synchronized void updateRecord(AccountRecord record) {
        if (isOpen()) {
            db.update(TABLE, toValues(record), "suid=?", new String[]{record.suid});
        }
    }

    public synchronized void updateReserved(String suid, String reserved) {
        if (isOpen()) {
            ContentValues values = new ContentValues();
            values.put("reserved", reserved);
            db.update(TABLE, values, "suid=?", new String[]{suid});
        }
    }

    public synchronized void deleteRecord(String suid) {
        if (isOpen()) {
            db.delete(TABLE, "suid=?", new String[]{suid});
        }
    }

    private boolean isOpen() {
        if ((db == null || !db.isOpen()) && path != null) {
            try {
                db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                Logger.error("AccountDatabase", "cannot reopen " + path + ": " + e);
                db = null;
            }
        }
        return db != null && db.isOpen();
    }

    private List<AccountRecord> query(String selection, String[] args, String order) {
        List<AccountRecord> list = new ArrayList<AccountRecord>();
        if (!isOpen()) {
            return list;
        }
        Cursor c = null;
        try {
            c = db.query(TABLE, null, selection, args, null, null, order);
            while (c.moveToNext()) {
                AccountRecord record = new AccountRecord();
                record.clientId = text(c.getString(c.getColumnIndexOrThrow("client_id")));
                record.suid = text(c.getString(c.getColumnIndexOrThrow("suid")));
                record.reserved = text(c.getString(c.getColumnIndexOrThrow("reserved")));
                record.loginTime = c.getLong(c.getColumnIndexOrThrow("login_time"));
                record.savedTime = c.getLong(c.getColumnIndexOrThrow("saved_time"));
                list.add(record);
            }
        } catch (Exception e) {
            Logger.error("AccountDatabase", "query failed: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private static ContentValues toValues(AccountRecord record) {
        ContentValues values = new ContentValues();
        values.put("client_id", record.clientId);
        values.put("suid", record.suid);
        values.put("reserved", record.reserved);
        values.put("login_time", record.loginTime);
        values.put("saved_time", record.savedTime);
        return values;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
