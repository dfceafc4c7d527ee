/*
 * Stores records in a SQLite table "ds", each with a key, info, value and extra. Every column is
 * encrypted with part of the device key plus a per-column suffix: "2" for key, "3" info, "4" value
 * and "5" extra. Lookups encrypt the plain key the same way and match it against the ts column,
 * then decrypt the ti or tp column that comes back. saveRecord first deletes other records holding
 * the same value, clearing them through LoginRecordCleaner as well, and then updates or inserts.
 * One static helper serves every call; its file lives on external storage when mounted, otherwise
 * in the app data directory.
 */
package com.welvaren.sdk.base.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.QueryBuilder;
import com.welvaren.sdk.base.database.DatabaseHelper;
import com.welvaren.sdk.base.login.LoginRecordCleaner;
import com.welvaren.sdk.base.util.Logger;
import com.welvaren.sdk.base.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class SenselessDataHelper {
	/**
	 * Created on the first getDatabase call with that call's context and reused afterwards, so the
	 * database path and name are worked out once per process.
	 */
	private static DbHelper dbHelper = null; 
	
	/**
	 * Returns null when opening fails, after logging under tag "base"; every caller checks for
	 * null before use.
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		if (dbHelper == null) {
			dbHelper = new DbHelper(context);
		}		
		SQLiteDatabase ret = null;		
		try {
			ret = dbHelper.getWritableDatabase();			
		} 
		catch (Exception e) {
			String logMsg = "";
			if (e != null) {
				logMsg = e.toString();
			}
			Log.e("base", logMsg);
			
		}
		return ret;
	}	
		
	public static String getValue(Context context,String ts){
		// An empty ts returns "" without opening the database.
		if(StringUtils.isEmpty(ts)) return "";
		
		SQLiteDatabase database = getDatabase(context);
		
		String deviceKey = RecordDao.getDeviceKey(context);
		// Keeps the last part of the device key, starting at two thirds of its length rounded
		// down; a 31-character key gives 31/3*2 = 20, so the last 11 characters are used.
		deviceKey = deviceKey.substring(deviceKey.length()/3*2);	

		
		// A missing row gives "" here, and that "" is what gets decrypted and returned.
		String encTsValue = queryTpValue(database, QueryBuilder.encrypt(ts, deviceKey+"2"));
		
		
		if (database != null) {
			database.close();
		}
		
		//再解密
		return QueryBuilder.decrypt(encTsValue, deviceKey +"4");
	
	}
	
	// 删除相同value的记录
	private static void removeConflicting(Context context,SQLiteDatabase database, SenselessRecord record) {
		// Skips when the record has no key or there is no database.
		if (record == null || StringUtils.isEmpty(record.key) || database == null) {
			return;
		}		
		
		ArrayList<SenselessRecord> recordList = loadAll(context);
		
		for (SenselessRecord r : recordList) {
			if (r == null || StringUtils.isEmpty(r.key)) {
				continue;
			}
			
			String recValue = r.value;
			
			if (StringUtils.isEmpty(recValue)) {
				continue;
			}			
			
			// Deletes only rows under a different key that share the same value. For example,
			// saving key B with value V removes an existing A that holds V, and B itself is left
			// for upsert.
			if (recValue.equals(record.value) && !r.key.equals(record.key)) {
				
				// r.key is the decrypted key; deleteRecord encrypts it again so it matches the
				// stored ts.
				deleteRecord(context,database, r.key);

				LoginRecordCleaner cleaner = new LoginRecordCleaner(context);
				
				cleaner.removeByKey(context,r.key);
			}
		}
	}
	
	/**
	 * Takes a plain key and encrypts it with suffix "2" before matching, unlike deleteByKey, which
	 * expects an already encrypted key.
	 */
	public static void deleteRecord(Context context,SQLiteDatabase db,String ts) {
		if (db != null) {
			String deviceKey = RecordDao.getDeviceKey(context);
			deviceKey = deviceKey.substring(deviceKey.length()/3*2);		
			db.delete("ds", "ts=?", new String[]{QueryBuilder.encrypt(ts, deviceKey+"2")});
		}		
	}
	
	
	
	public static void saveRecord(Context context,SenselessRecord record){
		
		SQLiteDatabase database = getDatabase(context);		
		
		if (database != null) {	
			// Conflicts go first, so afterwards the saved record is the only one holding its
			// value. With a null database nothing is saved, and no error is raised.
			removeConflicting(context,database, record);
			upsert(context,database, record);			
		}		
		
		if (database != null) {
			database.close();
		}
	}
	
	/**
	 * ts must already be encrypted, as upsert passes it.
	 */
	private static void deleteByKey(SQLiteDatabase database, String ts) {
		if (database != null) {
			database.delete("ds", "ts=?", new String[]{ts});
		}
	}
	
	/**
	 * The key is required. Empty info, value or extra are left out, so an update keeps those
	 * columns' old contents and an insert leaves them null.
	 */
	private static ContentValues toContentValues(Context context,SenselessRecord record) {
		if (record == null || StringUtils.isEmpty(record.key)) {
			return null;
		}
		
		String deviceKey = RecordDao.getDeviceKey(context);
		deviceKey = deviceKey.substring(deviceKey.length()/3*2);		
		
		ContentValues ret = new ContentValues();
		ret.put("ts", QueryBuilder.encrypt(record.key, deviceKey+"2"));
		
		if (!StringUtils.isEmpty(record.info)) {
			ret.put("ti", QueryBuilder.encrypt(record.info, deviceKey+"3"));
		}

		if (!StringUtils.isEmpty(record.value)) {
			ret.put("tp", QueryBuilder.encrypt(record.value, deviceKey+"4"));
		}

		if (!StringUtils.isEmpty(record.extra)) {
			ret.put("te", QueryBuilder.encrypt(record.extra, deviceKey+"5"));
		}		
		
		return ret;
	}
	
	/**
	 * Returns null only when the database is null, and "" when no row matches or the query throws;
	 * with duplicate rows the first one wins.
	 */
	private static String queryTpValue(SQLiteDatabase database,String encTsValue) {
		String ret = null;
		if (database != null) {
			try {
				Cursor c = database.query("ds", null, "ts=?", new String[]{encTsValue}, null, null, null);
				if (c != null) {
					if (c.moveToFirst()) {
						ret = c.getString(c.getColumnIndex("tp"));
					}
					else {
						ret = "";
					}
					c.close();
				}
				else {
					ret = "";
				}				
			}
			catch (Exception e) {
				e.printStackTrace();
				ret = "";
			}			
		}
		return ret;		
	}
	
	/**
	 * Returns an untyped list of SenselessRecord, empty when the database cannot be opened.
	 */
	public static ArrayList loadAll(Context context) {
		ArrayList ret = new ArrayList();
		
		SQLiteDatabase database = getDatabase(context);
		
		if (database != null) {
			Cursor cursor = database.rawQuery("select rowid, * from ds", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String deviceKey = RecordDao.getDeviceKey(context);
					deviceKey = deviceKey.substring(deviceKey.length()/3*2);					
					
					SenselessRecord record = new SenselessRecord();
					record.key = QueryBuilder.decrypt(cursor.getString(cursor.getColumnIndex("ts")), deviceKey+"2");
					record.info = QueryBuilder.decrypt(cursor.getString(cursor.getColumnIndex("ti")), deviceKey+"3");
					record.value = QueryBuilder.decrypt(cursor.getString(cursor.getColumnIndex("tp")), deviceKey+"4");
					record.extra = QueryBuilder.decrypt(cursor.getString(cursor.getColumnIndex("te")), deviceKey+"5");
					ret.add(record);
				}
				
				cursor.close();
			}
		}
		return ret;		
	}

	
	/**
	 * Zero matching rows leads to an insert and one leads to an update. Two or more are all
	 * deleted and replaced by one insert, which collapses duplicates. An empty encrypted key
	 * writes nothing.
	 */
	private static void upsert(Context context,SQLiteDatabase database, SenselessRecord record){
		if (record == null || StringUtils.isEmpty(record.key) || database == null) {
			return;
		}
		
		String deviceKey = RecordDao.getDeviceKey(context);
		deviceKey = deviceKey.substring(deviceKey.length()/3*2);
			
		String encKey = QueryBuilder.encrypt(record.key, deviceKey + "2");
		if (!StringUtils.isEmpty(encKey)) {
			
			boolean isSucc = false;
			Cursor cursor = database.query("ds", null, "ts=?", new String[] { encKey }, null, null, null);
			if (cursor != null) {
				if (cursor.getCount() == 0) {
					//insert
				} else if (cursor.getCount() == 1) {
					if (cursor.moveToFirst()) {
						//update
						database.update("ds", toContentValues(context,record), "ts=?", new String[] { encKey });
						isSucc = true;
					}
				} else if (cursor.getCount() > 1) {
					deleteByKey(database, encKey);
				}
				cursor.close();
			}
			
			if (!isSucc) {
				database.insert("ds", null, toContentValues(context,record));
			}
		}
	}	
	
	/**
	 * True only when the decrypted info column is exactly "1"; an empty ts gives false.
	 */
	public static boolean isFlagSet(Context context,String ts) {
		if (StringUtils.isEmpty(ts)) {
			return false;
		}
		
		SQLiteDatabase database = getDatabase(context);
		
		String deviceKey = RecordDao.getDeviceKey(context);
		deviceKey = deviceKey.substring(deviceKey.length()/3*2);		

		String encTiValue = queryTiValue(database, QueryBuilder.encrypt(ts, deviceKey + "2"));
		
		String flag = QueryBuilder.decrypt(encTiValue, deviceKey + "3");
		
		if (database != null) {
			database.close();
		}
		
		return "1".equals(flag);
	}	
		
	/**
	 * Same lookup as queryTpValue but without a catch, so query exceptions reach the caller.
	 */
	private static String queryTiValue(SQLiteDatabase database,String encTsValue) {
		String ret = null;
		if (database != null) {
			Cursor c = database.query("ds", null, "ts=?", new String[]{encTsValue}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					ret = c.getString(c.getColumnIndex("ti"));
				}
				else {
					ret = "";
				}
				c.close();
			}		
			else {
				ret = "";
			}
		}		
		return ret;	
	}	
	
	/**
	 * Schema version 3; an upgrade drops and recreates the table, discarding all stored records.
	 */
	private static class DbHelper extends DatabaseHelper {	
		public DbHelper(Context context) {
			super(context, getDbPath(context), getDbName(context), null, 3);
		}		
		@Override
		public void onCreate(SQLiteDatabase db) {
			SenselessDataHelper.createTable(db);
		}		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			SenselessDataHelper.dropTable(db);			
			onCreate(db);
		}		
	}
	
	private static void createTable(SQLiteDatabase db) {		
		db.execSQL("CREATE TABLE IF NOT EXISTS ds(ts text,ti text,tp text,te text)");
	}

	private static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS ds");
	}	
	
	/**
	 * Uses the single-argument encrypt on the full device key. It keeps at most the last 25
	 * characters and appends ".0", so a 40-character result keeps characters 15 to 39.
	 */
	private static String getDbName(Context context) {
		String dbName = "";
		String deviceKey = RecordDao.getDeviceKey(context);
				
		dbName += QueryBuilder.encrypt(deviceKey + "8" + "cSenseless");
		
		if (dbName.length() > 25) {
			dbName = dbName.substring(dbName.length()-25);
		}		
		return dbName + ".0";
	}

	private static String getDbPath(Context context) {
		String subPath = "/welvaren/bin/" + RequestManager.getAppInfo(context).appId + "/senseless/";
		String ret;
		
		// When the storage state is "mounted", the external storage path is tried, and the app
		// data path is used if the directory still cannot be created.
		if (RequestManager.getStorageState().equals("mounted")) {
			ret = StorageUtils.getStoragePath(context,"") + subPath;				
			File file = new File(ret);
			if (!file.exists()) {
				file.mkdirs();
			}
			
			// fall back to the app's private data directory
			if (!file.exists()) {
				String backupString = "/data/data/{pkg}/senseless/";
				String pkg = context.getPackageName();
				backupString = backupString.replace("{pkg}", pkg);
				
				ret = backupString + subPath;
			}					
		}
		else {
			String backupString = "/data/data/{pkg}/senseless/";
			String pkg = context.getPackageName();
			backupString = backupString.replace("{pkg}", pkg);
			
			ret = backupString + subPath;
		}	
		
		// Creates whichever directory was chosen, so the helper can open the database file there.
		File file = new File(ret);
		if (!file.exists()) {
			file.mkdirs();
		}	
		
		Logger.log("SenselessDataHelper","Senseless db path is " + file.getAbsolutePath());
		
		return ret;
	}		
}
