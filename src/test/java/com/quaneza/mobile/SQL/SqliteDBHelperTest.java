/*
 * Builds a version 1 acx_db by hand, with the key-value table acx and the card table acx_table,
 * and stores one card in it. It then opens the file through SQLTool so that the upgrade runs. The
 * upgraded row keeps its values and gains the new columns, which read as a single space.
 */
package com.quaneza.mobile.SQL;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteDBHelperTest {

    /** The card table's columns in version 1, before the ePass columns and DeviceID. */
    private static final String VERSION_1_COLUMNS = "active_code,card_id,note,staffID,staffName,key_one,key_two,"
            + "company_name,bluetooth_isHave,qrCode_isHave,button_isHave,swing_isHave,handsFree_isHave,"
            + "strengthButton_isNum,strengthSwing_isNum,strengthHandsFree_isNum,bluetoothEnable,qr_codeEnable,"
            + "buttonEnable,swingEnable,handsfreeEnable,button_rssi_value,swing_rssi_value,handsfree_rssi_value,"
            + "playSoundEnable,vibrateEnable,language,ExpiryDateTime,updateDeviceID,license_key_index,qr_code_key1,"
            + "qr_code_key2,qr_code_content1,qr_code_content2,qr_code_active_time,qr_sp_time,sys_key_num,alicloudTime";

    @Test
    public void upgradingFromVersion1KeepsTheCardsAndAddsTheNewColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // The databases folder is created first so that openOrCreateDatabase can make the file
        // directly.
        context.getDatabasePath("acx_db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("acx_db"), null);
        old.execSQL("create table acx(tid integer primary key autoincrement, acxKey text, acxValue text)");
        old.execSQL("create table acx_table(tid integer primary key autoincrement,"
                + VERSION_1_COLUMNS.replace(",", " text,") + " text)");
        old.execSQL("insert into acx_table (active_code, card_id) values (?, ?)", new Object[]{"100001", "C1"});
        // Setting the user version to 1 makes opening the file through SQLTool take the upgrade
        // path rather than the create path.
        old.setVersion(1);
        old.close();

        SQLTool sql = new SQLTool(context);
        Cursor card = sql.sqlReadSQLData("active_code", "100001");
        card.moveToFirst();
        assertEquals("C1", card.getString(card.getColumnIndex("card_id")));
        // Columns added by the upgrade read as a single space in the old row.
        assertEquals(" ", card.getString(card.getColumnIndex("DeviceID")));
        assertEquals(" ", card.getString(card.getColumnIndex("ePass")));
        assertEquals(1, sql.sqlCurrentCardAllData().getCount());
        // The key-value table holds no DeviceID value after the upgrade, so readData returns an
        // empty string.
        assertEquals("", sql.readData("DeviceID"));
    }
}
