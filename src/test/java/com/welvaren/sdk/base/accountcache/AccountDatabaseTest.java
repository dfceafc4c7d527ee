package com.welvaren.sdk.base.accountcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.welvaren.sdk.WelvarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDatabaseTest {

    @Test
    public void recordsRoundTripThroughSqliteAndRecentOnesAreThisGamesNewestFirst() {
        WelvarenSDK.getInstance().init(RuntimeEnvironment.getApplication(), "game-a", "key");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "records.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        AccountDatabase store = AccountDatabase.getInstance();
        store.init(db);

        store.insertRecord(record("game-a", "s1", 100));
        store.insertRecord(record("game-b", "s2", 300));
        store.insertRecord(record("game-a", "s3", 200));
        store.updateReserved("s1", "bind-info");
        // the database owner closes its connection; the table is reopened by its path
        db.close();

        List all = store.queryAllRecords();
        assertEquals(3, all.size());
        List recent = store.queryRecentRecords();
        assertEquals(2, recent.size());
        assertEquals("s3", ((AccountRecord) recent.get(0)).suid);
        assertEquals("bind-info", ((AccountRecord) recent.get(1)).reserved);
        // this game's rows come first among every client's rows
        assertEquals("game-a", ((AccountRecord) store.queryClientRecords().get(0)).clientId);

        store.deleteRecord("s3");
        assertTrue(store.queryRecentRecords().size() == 1);
    }

    private static AccountRecord record(String client, String suid, long savedTime) {
        AccountRecord r = new AccountRecord();
        r.clientId = client;
        r.suid = suid;
        r.loginTime = 1;
        r.savedTime = savedTime;
        return r;
    }
}
