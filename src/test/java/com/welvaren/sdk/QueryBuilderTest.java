package com.welvaren.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueryBuilderTest {

    @Test
    public void encryptedRecordsRoundTripAndCanBeLookedUpByCipherText() {
        String cipher = QueryBuilder.encrypt("玩家账号01", "k3");
        assertEquals("玩家账号01", QueryBuilder.decrypt(cipher, "k3"));
        // RecordDao and SenselessDataHelper find rows by the encrypted key: it must not vary
        assertEquals(cipher, QueryBuilder.encrypt("玩家账号01", "k3"));
        assertNotEquals(cipher, QueryBuilder.encrypt("玩家账号01", "k4"));
        // the single-argument form names database files: only hex digits
        assertTrue(QueryBuilder.encrypt("device8cSenseless").matches("[0-9a-f]+"));
    }

    @Test
    public void wrongKeyOrForeignTextDecryptsToEmptyAndNullStaysNull() {
        String cipher = QueryBuilder.encrypt("token", "right");
        assertEquals("", QueryBuilder.decrypt(cipher, "wrong"));
        assertEquals("", QueryBuilder.decrypt("not hex at all!", "right"));
        assertNull(QueryBuilder.encrypt(null, "right"));
        assertNull(QueryBuilder.decrypt(null, "right"));
    }
}
