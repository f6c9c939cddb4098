/*
 * Tests the settings screen reached from the main screen after activating 100001. It toggles modes
 * and reads both the ToggleButton states and the stored values. The tests show that the last
 * enabled unlock mode cannot be turned off, that Bluetooth and QR code keep each other on, that
 * the threshold and the key choice persist across reopening, and that choosing a language relabels
 * the screen.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import com.quaneza.mobile.CardPackage.CardPackageActivity;
import com.quaneza.mobile.bluetooth.Info;

import org.junit.Test;

public class SettingsTest extends AppTest {

    /**
     * Launches, activates the given code and opens settings, leaving the settings screen on top.
     */
    private void openSettings(String code) {
        host.launch();
        host.activate(code);
        host.click(R.id.settingBtn);
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) host.top().findViewById(id);
    }

    @Test
    public void theOnlyModeOnIsLockedAndBluetoothOffTurnsQrOn() {
        openSettings("100001");
        assertTrue(toggle(R.id.tglEnableManual).isChecked() && toggle(R.id.tglEnableSwing).isChecked());
        assertFalse(toggle(R.id.tglEnableHandsfree).isChecked());

        toggle(R.id.tglEnableSwing).performClick();
        // With swing off, manual is the only mode left on, so its toggle is disabled and cannot be
        // turned off too.
        assertFalse(toggle(R.id.tglEnableManual).isEnabled());
        assertEquals("false", host.sql().readData("swingEnable"));
        assertEquals("true", host.sql().readData("buttonEnable"));
        // Leaving for the info screen and returning checks that the swing change survives the
        // screen being rebuilt.
        host.click(R.id.ActiveLayout);
        host.click(R.id.tag_return);
        assertFalse(toggle(R.id.tglEnableSwing).isChecked());
        assertEquals("false", host.sql().readData("swingEnable"));

        toggle(R.id.tglEnableQRCode).performClick();
        // QR code is turned on first, which allows Bluetooth to be turned off; the Bluetooth
        // section is then hidden.
        toggle(R.id.tglEnableBluetooth).performClick();
        assertTrue(toggle(R.id.tglEnableQRCode).isChecked());
        assertEquals(View.GONE, host.top().findViewById(R.id.bluetooth_setting).getVisibility());
        assertEquals("false", host.sql().readData("bluetoothEnable"));
        assertEquals("true", host.sql().readData("qr_codeEnable"));

        // Turning QR code off again forces Bluetooth back on and shows its section.
        toggle(R.id.tglEnableQRCode).performClick();
        assertTrue(toggle(R.id.tglEnableBluetooth).isChecked());
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.bluetooth_db).getVisibility());
    }

    @Test
    public void bluetoothStaysOnForACardWithoutQr() {
        host.launch();
        host.activate("100001");
        // Marking the card as having no QR code leaves Bluetooth with no alternative, so clicking
        // its toggle does not turn it off.
        host.sql().updateSQLData("qrCode_isHave", "0");
        host.click(R.id.settingBtn);

        toggle(R.id.tglEnableBluetooth).performClick();
        assertTrue(toggle(R.id.tglEnableBluetooth).isChecked());
        assertFalse(toggle(R.id.tglEnableQRCode).isChecked());
        assertEquals("true", host.sql().readData("bluetoothEnable"));
    }

    @Test
    public void aThresholdIsKept() {
        openSettings("100001");
        ((SeekBar) host.top().findViewById(R.id.seekButtonRssi)).setProgress(50);
        // The seek bar's change is saved immediately, without leaving the screen.
        assertEquals("50", host.sql().readData("button_rssi_value"));

        host.click(R.id.tag_return);
        host.click(R.id.settingBtn);
        assertEquals(50, ((SeekBar) host.top().findViewById(R.id.seekButtonRssi)).getProgress());
        // The label shows the progress negated, and the bar's maximum is 80.
        assertEquals("-50", shown(R.id.txtButtonRssi));
        assertEquals(80, ((SeekBar) host.top().findViewById(R.id.seekButtonRssi)).getMax());
    }

    @Test
    public void theKeyToggleChoosesKeyTwo() {
        openSettings("100001");
        ToggleButton key = toggle(R.id.tglKey);
        assertTrue(key.isEnabled());
        key.performClick();
        // The key toggle stores index "2" and switches to the open background; pressing it again
        // goes back to "1" with the closed background.
        assertEquals("2", host.sql().readData("license_key_index"));
        assertEquals(R.drawable.butn_open, shadowOf(key.getBackground()).getCreatedFromResId());

        host.click(R.id.tag_return);
        host.click(R.id.settingBtn);
        key = toggle(R.id.tglKey);
        // Reopened settings show the stored key index as the toggle's text.
        assertEquals("2", key.getText().toString());
        key.performClick();
        assertEquals("1", host.sql().readData("license_key_index"));
        assertEquals(R.drawable.butn_close_key, shadowOf(key.getBackground()).getCreatedFromResId());
    }

    @Test
    public void choosingSimplifiedChineseRelabelsTheScreen() {
        openSettings("100001");
        host.click(R.id.SelectLanguageLayout);
        // The language list opens as a PopupWindow, which is found through the application's
        // shadow.
        shadowOf(host.app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.labSelect_zh_rCN).performClick();
        assertEquals("蓝牙", shown(R.id.labBluetooth));
        assertEquals("二维码", shown(R.id.labQRCode));
        assertEquals("卡包", shown(R.id.cardPackage_TextView));
        assertEquals("zh_CN", host.sql().readData("language"));
    }

    @Test
    public void theRowsOpenInfoAndTheCardPackage() {
        openSettings("100001");
        assertEquals(Info.class, host.click(R.id.ActiveLayout).getClass());
        host.click(R.id.tag_return);
        assertEquals(CardPackageActivity.class, host.click(R.id.cardPackage_Layout).getClass());
    }
}
