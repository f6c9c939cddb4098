/*
 * Feeds push messages to the main screen through host.push and checks the stored card rows, the
 * server's device binding and the screen afterwards. Messages carry an action with a card_id or,
 * for update, a full card record. Deactive releases a card and removes its row, update rewrites a
 * card's settings, and reuse removes every row while leaving the binding in place.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;

import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.RegisterActivity;
import com.quaneza.mobile.common.VirtualCardTool;

import org.junit.Test;

/** Pushes reach the main screen as broadcasts of the push service. */
public class PushTest extends AppTest {

    /**
     * Update message template: the first %s is the CardNo and the second the staff name.
     * QRCodeEnable is "0" and one cipher key is sent, which the update test expects to surface as
     * qrCode_isHave "0" and sys_key_num "1".
     */
    private static final String UPDATE = "{\"action\":\"update\",\"message_uid\":\"m3\",\"CardNo\":\"%s\","
            + "\"StaffID\":\"S0009\",\"StaffName\":\"%s\",\"BlueToothEnable\":\"1\",\"QRCodeEnable\":\"0\","
            + "\"ButtonEnable\":\"1\",\"SwingEnable\":\"0\",\"HandsFreeEnable\":\"0\",\"ClickStrength\":\"60\","
            + "\"SwingStrength\":\"60\",\"HandsFreeStrength\":\"60\",\"QRCodeScramble\":\"7\",\"EPass\":\"0\","
            + "\"CipherCardNo\":[{\"KeyIndex\":\"1\",\"KeyValue\":\"K1\"}]}";

    /**
     * Builds the short message used for deactive and reuse; message_uid is fixed.
     */
    private static String push(String action, String cardId) {
        return "{\"action\":\"" + action + "\",\"message_uid\":\"m1\",\"card_id\":\"" + cardId + "\"}";
    }

    @Test
    public void deactivatingTheOnlyCardReleasesItAndSignsOut() {
        host.launch();
        host.activate("100001");
        host.push(push("deactive", "C100001"));
        assertEquals(0, host.sql().sqlReadAllData().getCount());
        // Deactivating the only card also releases its binding at the server, not only the local
        // row.
        assertNull(host.server.deviceOf("100001"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView())
                .contains(text(R.string.message_expirt_credential)));

        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof RegisterActivity);
        assertEquals("1", host.top().getIntent().getStringExtra("firstLogin"));
        // After sign-out the active code key is empty and activation opens as a first login.
        assertEquals("", host.sql().readData("active_code"));
    }

    @Test
    public void anUpdateOfTheCurrentCardChangesItsSettings() {
        host.launch();
        host.activate("100001");
        host.push(String.format(UPDATE, "C100001", "Alice Chan-Wong"));
        assertEquals("Alice Chan-Wong", shown(R.id.staffNameTV));
        assertEquals("0", host.sql().readData("qrCode_isHave"));
        assertEquals("false", host.sql().readData("qr_codeEnable"));
        assertEquals("true", host.sql().readData("bluetoothEnable"));
        assertEquals("1", host.sql().readData("sys_key_num"));
        assertEquals("7", host.sql().readData("qr_code_active_time"));
    }

    @Test
    public void withTwoCardsPushesUpdateSwitchAndRemoveThem() {
        host.twoCards("100001", "100005");
        // Two returns are needed: the first leaves the settings screen and the second reaches the
        // main screen.
        host.click(R.id.tag_return);
        assertEquals(DeviceMainActivity.class, host.click(R.id.tag_return).getClass());

        host.push(String.format(UPDATE, "C100005", "Alice Chan-Wong"));
        Cursor other = host.sql().sqlReadSQLData("card_id", "C100005");
        other.moveToFirst();
        assertEquals("Alice Chan-Wong", other.getString(other.getColumnIndex("staffName")));
        // Updating the other card changes its row but not the main screen, which still shows the
        // current card.
        assertEquals("Alice Chan", shown(R.id.staffNameTV));

        host.push(push("deactive", "C100001"));
        // Deactivating the current card makes the remaining one current and shows it on the main
        // screen.
        assertEquals("100005", host.sql().readData("active_code"));
        assertEquals(text(R.string.cardNumber) + "C100005", shown(R.id.cardNumberTV));
        assertNull(host.server.deviceOf("100001"));
        assertEquals(1, host.sql().sqlReadAllData().getCount());

        host.push(push("reuse", "C100005"));
        assertEquals(0, host.sql().sqlReadAllData().getCount());
        // Unlike deactive, reuse leaves the server's binding to this device in place even though
        // the rows are removed.
        assertEquals(new VirtualCardTool().getdeviceID(), host.server.deviceOf("100005"));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView())
                .contains(text(R.string.message_expirt_data)));
    }
}
