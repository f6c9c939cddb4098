/*
 * Tests SQLTool directly against the test application's database, without any screens. The
 * key-value test shows that updateSQLData changes only keys that already exist, and initACXParams
 * creates them. The card test builds rows with VirtualCardTool.getAddCardInfo and checks
 * inserting, copying a card into the key-value rows, writing it back, updating, reading and
 * deleting.
 */
package com.quaneza.mobile.SQL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.quaneza.mobile.common.VirtualCardTool;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SQLToolTest {

    private SQLTool sql;

    @Before
    public void open() {
        sql = new SQLTool(RuntimeEnvironment.getApplication());
    }

    private static String card(String code, String cardId) {
        String reply = "{\"CardNo\":\"" + cardId + "\",\"StaffName\":\"N\",\"ClickStrength\":\"80\","
                + "\"SwingStrength\":\"80\",\"HandsFreeStrength\":\"80\",\"BlueToothEnable\":\"1\"}";
        // The reply JSON holds only a few fields; getAddCardInfo combines it with the code and the
        // device ID into the row JSON that sqlInsertSQLData takes.
        return new VirtualCardTool().getAddCardInfo(reply, code, "device-1");
    }

    @Test
    public void keyValueRows() {
        assertEquals("", sql.readData("language"));
        sql.updateSQLData("language", "en");
        // Before initACXParams the language key does not exist, so the update writes nothing and
        // the read still gives an empty string.
        assertEquals("", sql.readData("language"));

        sql.initACXParams();
        assertEquals("100", sql.readData("button_rssi_value"));
        sql.updateSQLData("language", "en");
        assertEquals("en", sql.readData("language"));

        sql.insertData("language", "zh_CN");
        assertEquals("zh_CN", sql.readData("language"));
        sql.deleteData("language");
        assertEquals("", sql.readData("language"));
    }

    @Test
    public void cardRows() throws Exception {
        sql.initACXParams();
        sql.sqlInsertSQLData("", card("100001", "C1"));
        sql.sqlInsertSQLData("", card("100002", "C2"));
        JSONObject incomplete = new JSONObject(card("100003", "C3"));
        incomplete.remove("note");
        // Removing the note field makes both the insert and the full update refuse the row and
        // return false.
        assertFalse(sql.sqlInsertSQLData("", incomplete.toString()));
        assertEquals(2, sql.sqlReadAllData().getCount());
        assertFalse(sql.sqlUpdateAllInfoSQLData("", incomplete.toString(), SQLTool.sqlVersion1));

        // With sqlVersion1 the card JSON is copied into the key-value rows, which makes 100002
        // current.
        sql.sqlUpdateAllInfoSQLData("", card("100002", "C2"), SQLTool.sqlVersion1);
        assertEquals("100002", sql.readData("active_code"));
        assertEquals("C2", sql.readData("card_id"));
        assertEquals("device-1", sql.readData("DeviceID"));

        sql.updateSQLData("note", "Lobby");
        // With sqlVersion2 the current card info, now carrying the note set just before, is
        // written back into that card's row, which is what the later read of note on the second
        // row relies on.
        sql.sqlUpdateAllInfoSQLData("", new VirtualCardTool().getCurrentCardInfo(RuntimeEnvironment.getApplication()),
                SQLTool.sqlVersion2);
        sql.sqlUpdateInfoSQLData("active_code", "100001", "staffName", "M");
        Cursor rows = sql.sqlReadAllData();
        rows.moveToFirst();
        assertEquals("M", rows.getString(rows.getColumnIndex("staffName")));
        rows.moveToNext();
        assertEquals("Lobby", rows.getString(rows.getColumnIndex("note")));

        sql.sqlDeleteData("card_id", "C1");
        assertEquals(0, sql.sqlReadSQLData("active_code", "100001").getCount());
        assertEquals(1, sql.sqlReadAllData().getCount());
    }
}
