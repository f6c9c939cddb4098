/*
 * Drives the main screen's card check through AppHost: each test launches the app, activates a
 * code, and then reads the stored card rows and any open dialog to see how the server's answer is
 * handled. The cases are a valid card, a card whose stored device ID no longer matches, an expired
 * only card, and an expired current card alongside a valid one.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;

import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.RegisterActivity;

import org.junit.Test;

/** The main screen checks the current card with the server when it opens. */
public class CardCheckTest extends AppTest {

    private String dialogMessage() {
        // Index 1 of the dialog's texts is taken as its message, and the tests compare it with
        // string resources, so a layout that put other text first would shift it.
        return AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(1);
    }

    @Test
    public void aValidCardKeepsItsExpiryDate() {
        host.launch();
        host.activate("100001");
        assertNull(AppHost.dialog());
        assertEquals("2036-12-31 23:59:59", host.sql().readData("ExpiryDateTime"));
        Cursor card = host.sql().sqlReadSQLData("active_code", "100001");
        card.moveToFirst();
        assertEquals("2036-12-31 23:59:59", card.getString(card.getColumnIndex("ExpiryDateTime")));
    }

    @Test
    public void aCardTheServerNoLongerHoldsForThisDeviceSignsOut() {
        host.launch();
        host.activate("100001");
        // Changing the stored DeviceID makes the next launch's check present a device other than
        // the one the code was activated on.
        host.sql().updateSQLData("DeviceID", "a-device-before-reinstalling");
        assertEquals(DeviceMainActivity.class, host.launch().getClass());
        assertEquals(text(R.string.message_expirt_credential), dialogMessage());
    }

    @Test
    public void theOnlyCardExpiredSignsOut() {
        host.launch();
        host.activate("100004");
        assertEquals(text(R.string.message_expirt_data), dialogMessage());
        // The expired card's row is already gone before the sign-out dialog is confirmed, and
        // confirming it must then lead to activation.
        assertEquals(0, host.sql().sqlReadAllData().getCount());
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> host.top() instanceof RegisterActivity);
    }

    @Test
    public void anExpiredCardGivesWayToAnother() {
        host.twoCards("100001", "100004");
        android.widget.ListView list = host.top().findViewById(R.id.listView);
        // Tapping row 1 makes 100004 current, so the following launch checks the expired card and
        // must fall back to 100001 without showing a dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("100004", host.sql().readData("active_code"));

        host.launch();
        assertNull(AppHost.dialog());
        assertEquals("100001", host.sql().readData("active_code"));
        assertEquals(text(R.string.cardNumber) + "C100001", shown(R.id.cardNumberTV));
        assertEquals(1, host.sql().sqlReadAllData().getCount());
        assertTrue(host.sql().sqlReadSQLData("active_code", "100004").getCount() == 0);
    }
}
