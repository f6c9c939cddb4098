/*
 * Covers the activation screen, opened before each test by a launch on a fresh install. Each test
 * sends one code through host.activate, exercising one path: empty, known, unknown, bound to
 * another device, or ePass. The outcome is read from the screen on top, the toast or dialog, the
 * server's binding, the key-value rows, the card table, the application's sysInfo, the saved user
 * info and the shared preferences. The last two tests check the permission request and the version
 * dialog.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import android.database.Cursor;

import com.quaneza.mobile.Tool.FileInfo;
import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.quaneza.mobile.bluetooth.PermitActivity;
import com.quaneza.mobile.bluetooth.RegisterActivity;
import com.quaneza.mobile.common.VirtualCardTool;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends AppTest {

    @Before
    public void openActivation() {
        host.launch();
    }

    @Test
    public void emptyCodeIsRefusedWithoutAsking() {
        // An empty code is refused before any request, so the server holds no binding and the OK
        // button stays enabled.
        Activity screen = host.activate("");
        assertEquals(RegisterActivity.class, screen.getClass());
        assertEquals(text(R.string.message_sn_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btn_Register_OK).isEnabled());
        assertNull(host.server.deviceOf("100001"));
    }

    @Test
    public void knownCodeBecomesTheCurrentCard() {
        Activity screen = host.activate("100001");
        assertEquals(DeviceMainActivity.class, screen.getClass());
        // The device ID held by the server must equal the one VirtualCardTool computes here, and
        // the same value is stored under DeviceID.
        String device = new VirtualCardTool().getdeviceID();
        assertEquals(device, host.server.deviceOf("100001"));
        assertEquals("100001", host.sql().readData("active_code"));
        assertEquals("C100001", host.sql().readData("card_id"));
        assertEquals("A1B2C3D4E5F60718", host.sql().readData("key_one"));
        assertEquals(device, host.sql().readData("DeviceID"));
        // Activation also fills the in-memory sysInfo, including the second license key, not only
        // the database.
        MyApplication application = (MyApplication) host.app;
        assertEquals("100001", application.sysInfo.active_code);
        assertEquals("1827364554637281", application.sysInfo.license_key2);
        Cursor cards = host.sql().sqlReadAllData();
        assertEquals(1, cards.getCount());
        assertTrue(FileInfo.getUserInfo(host.app)[0].contains("\"active_code\":\"100001\""));
        // The certificate time is copied both into sysInfo and into the SELLER_SETTING_INFO
        // preferences.
        assertEquals("2036-06-30 23:59:59", application.sysInfo.httpsCerTime);
        assertEquals("2036-06-30 23:59:59", host.app.getSharedPreferences("SELLER_SETTING_INFO", 0).getString("httpsCerTime", ""));
    }

    @Test
    public void unknownCodeFailsAndOkWorksAgain() {
        Activity screen = host.activate("999999");
        assertEquals(RegisterActivity.class, screen.getClass());
        assertEquals(text(R.string.message_sn_regiset_fail), ShadowToast.getTextOfLatestToast());
        // After a failed request the OK button is enabled again and no card row is written.
        assertTrue(screen.findViewById(R.id.btn_Register_OK).isEnabled());
        assertEquals(0, host.sql().sqlReadAllData().getCount());
    }

    @Test
    public void codeBoundToAnotherDeviceShowsTheCardUsedAlert() {
        Activity screen = host.activate("100006");
        assertEquals(RegisterActivity.class, screen.getClass());
        // The server keeps its binding to the other device, and nothing is stored locally.
        assertEquals(text(R.string.alert_cardUsed), AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0));
        assertEquals("a-device-of-another-phone", host.server.deviceOf("100006"));
        assertEquals(0, host.sql().sqlReadAllData().getCount());
    }

    @Test
    public void ePassCodeOpensThePermitScreenWithItsQrData() {
        // An ePass code leads to the permit screen, with its QR fields written both to the
        // key-value rows and to the card's own row.
        Activity screen = host.activate("100003");
        assertEquals(PermitActivity.class, screen.getClass());
        assertEquals("Security Department", shown(R.id.positionTV));
        assertEquals("900100003", host.sql().readData("qr_code_content1"));
        assertEquals("QK1-100003", host.sql().readData("qr_code_key1"));
        assertEquals("6", host.sql().readData("qr_code_active_time"));
        Cursor card = host.sql().sqlReadSQLData("active_code", "100003");
        card.moveToFirst();
        assertEquals("QK1-100003", card.getString(card.getColumnIndex("qr_code_key1")));
        assertEquals("banner/kowloon.png", card.getString(card.getColumnIndex("logoImgUrl")));
    }

    @Test
    public void asksForLocationAndPhoneStateInOneRequest() {
        // Both permissions must be asked for in a single request, in this order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(host.top()).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void tripleTapOnTheTitleShowsTheVersion() {
        for (int i = 0; i < 3; i++) {
            host.top().findViewById(R.id.titleTextView).performClick();
        }
        // host.step lets the dialog raised by the third click appear before its texts are read.
        host.step();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(text(R.string.appVersion) + "1.6.1"));
    }
}
