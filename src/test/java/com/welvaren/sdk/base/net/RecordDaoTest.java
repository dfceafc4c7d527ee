package com.welvaren.sdk.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.welvaren.sdk.WelvarenSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordDaoTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        WelvarenSDK.getInstance().init(context, "20001", "key");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
    }

    @Test
    public void aSavedLoginIsStoredEncryptedAndReadBackByItsAccount() {
        RecordDao.saveRecord(context, record("s1", "auto-1"));
        RecordDao.saveRecord(context, record("s1", "auto-2")); // the same account again replaces it

        LoginRecord read = RecordDao.queryRecord(context, "s1");
        assertEquals("uid-s1", read.uid);
        assertEquals("auto-2", read.password);
        assertEquals("s1", read.token);
        assertNull(RecordDao.queryRecord(context, "s2"));

        RecordDao.initDb(context);
        Cursor c = RecordDao.getDatabase().rawQuery("select tp from dn", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertFalse(c.getString(0).contains("auto"));
        c.close();
    }

    @Test
    public void aPhoneBoundToANewAccountDropsTheOldAccountsRecords() {
        RecordDao.saveRecord(context, record("s1", "auto-1"));
        SenselessDataHelper.saveRecord(context, bound("s1", "13800001111"));
        assertEquals("13800001111", SenselessDataHelper.getValue(context, "s1"));
        assertTrue(SenselessDataHelper.isFlagSet(context, "s1"));

        SenselessDataHelper.saveRecord(context, bound("s2", "13800001111"));
        assertEquals("", SenselessDataHelper.getValue(context, "s1"));
        assertFalse(SenselessDataHelper.isFlagSet(context, "s1"));
        assertNull(RecordDao.queryRecord(context, "s1"));
        assertEquals("13800001111", SenselessDataHelper.getValue(context, "s2"));
    }

    private static LoginRecord record(String suid, String autoStr) {
        LoginRecord r = new LoginRecord();
        r.account = suid;
        r.token = suid;
        r.uid = "uid-" + suid;
        r.tag = "name-" + suid;
        r.password = autoStr;
        return r;
    }

    private static SenselessRecord bound(String suid, String phone) {
        SenselessRecord r = new SenselessRecord();
        r.key = suid;
        r.info = "1";
        r.value = phone;
        return r;
    }
}
