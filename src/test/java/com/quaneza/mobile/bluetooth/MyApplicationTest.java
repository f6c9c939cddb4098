/*
 * Robolectric tests of MyApplication: one on its delayed timeout message, one on reading saved
 * settings without phone-state permission, and two on how saveHttpSystemParamsValue writes a
 * server reply into the settings table. JUnit runs fillTheTable before each test, so every test
 * starts from the rows that SQLTool.initACXParams writes. The save tests read their results back
 * through that same SQLTool. The reply helper keeps every field fixed except the three mode flags
 * and the key array.
 */
package com.quaneza.mobile.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.common.MessageListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** saveHttpSystemParamsValue: the server's card settings into the current card. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private MyApplication application;
    private SQLTool sql;

    @Before
    public void fillTheTable() {
        // The cast holds only while Robolectric builds the manifest's application class as
        // MyApplication.
        application = (MyApplication) RuntimeEnvironment.getApplication();
        sql = new SQLTool(application);
        // The save tests depend on the starting values written here; for example,
        // anUpdateOnlyTurnsModesOn expects buttonEnable "true" even though its reply sends
        // ButtonEnable "0".
        sql.initACXParams();
    }

    @Test
    public void aDelayedMessageReachesTheListenerAfterItsDelay() {
        final List<Integer> received = new ArrayList<>();
        // The listener's handler runs on the main looper, so message 7 is delivered only when the
        // test idles that looper.
        MyApplication.setMessageListener(new MessageListener(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
            }
        }));
        // The two idles bracket the 1.5 delay: message 7 must not have arrived after 1400 ms, and
        // must have arrived after 1600 ms in total, which fits a delay given in seconds.
        MyApplication.sendMessage_checkBLETimeout(1.5f, 7);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.asList(7), received);
    }

    @Test
    public void savedSettingsAreReadWithoutPhoneStateAccess() {
        // With READ_PHONE_STATE denied, getSetting must still fill sysInfo from the saved
        // preferences.
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // commit stores the value synchronously, so it is in place before getSetting reads it.
        application.getSharedPreferences("SELLER_SETTING_INFO", 0).edit().putString("company_name", "Saved Co").commit();
        application.getSetting();
        assertEquals("Saved Co", application.sysInfo.company_name);
    }

    /**
     * ClickStrength 120 and SwingStrength -1 lie outside 0 to 100 while HandsFreeStrength 70 lies
     * inside, so the strength checks see both cases; QRCodeScramble 9 is later expected as
     * qr_code_active_time.
     */
    private static String reply(String button, String swing, String handsFree, String keys) {
        return "{\"QRCodeEnable\":\"1\",\"BlueToothEnable\":\"1\",\"ButtonEnable\":\"" + button + "\",\"SwingEnable\":\""
                + swing + "\",\"HandsFreeEnable\":\"" + handsFree + "\",\"ClickStrength\":\"120\",\"SwingStrength\":\"-1\","
                + "\"HandsFreeStrength\":\"70\",\"StaffID\":\"S1\",\"StaffName\":\"N\",\"QRCodeScramble\":\"9\","
                + "\"CipherCardNo\":" + keys + "}";
    }

    @Test
    public void theFirstSetupTurnsOnTheOfferedModesOnlyWithBluetoothOn() {
        application.sysInfo.bluetoothEnable = true;
        // First setup with Bluetooth on: button is offered and expected on, and swing is not
        // offered and expected off. Hands-free is offered but expected off while button is on.
        application.saveHttpSystemParamsValue(reply("1", "0", "1",
                "[{\"KeyIndex\":\"1\",\"KeyValue\":\"A\"},{\"KeyIndex\":\"2\",\"KeyValue\":\"B\"}]"), true, application);
        assertEquals("true", sql.readData("buttonEnable"));
        assertEquals("false", sql.readData("swingEnable"));
        assertEquals("false", sql.readData("handsfreeEnable"));
        // The out-of-range 120 and -1 are expected as 100, and 70 is kept.
        assertEquals("100", sql.readData("strengthButton_isNum"));
        assertEquals("100", sql.readData("strengthSwing_isNum"));
        assertEquals("70", sql.readData("strengthHandsFree_isNum"));
        // With keys 1 and 2 in the reply, the expected index is 1, the key count is 2 and key B
        // sits in slot two.
        assertEquals("1", sql.readData("license_key_index"));
        assertEquals("2", sql.readData("sys_key_num"));
        assertEquals("B", sql.readData("key_two"));

        // With neither button nor swing offered, the offered hands-free mode is expected on.
        application.saveHttpSystemParamsValue(reply("0", "0", "1", "[]"), true, application);
        assertEquals("true", sql.readData("handsfreeEnable"));

        // With Bluetooth off, all three modes are expected off even though the reply offers every
        // one.
        application.sysInfo.bluetoothEnable = false;
        application.saveHttpSystemParamsValue(reply("1", "1", "1", "[]"), true, application);
        assertEquals("false", sql.readData("buttonEnable"));
        assertEquals("false", sql.readData("swingEnable"));
        assertEquals("false", sql.readData("handsfreeEnable"));
    }

    @Test
    public void anUpdateOnlyTurnsModesOn() {
        // Swing starts off so that the update can show it being turned on.
        sql.updateSQLData("swingEnable", "false");
        // For an update (false), button is not offered yet stays "true" from the filled table, and
        // hands-free is offered but expected to stay off.
        application.saveHttpSystemParamsValue(reply("0", "1", "1", "[{\"KeyIndex\":\"2\",\"KeyValue\":\"B\"}]"), false, application);
        assertEquals("true", sql.readData("buttonEnable"));
        assertEquals("true", sql.readData("swingEnable"));
        assertEquals("false", sql.readData("handsfreeEnable"));
        // QRCodeScramble 9 is expected as the QR active time, and the single key with index 2
        // gives an index of 2 and a count of 1.
        assertEquals("9", sql.readData("qr_code_active_time"));
        assertEquals("2", sql.readData("license_key_index"));
        assertEquals("1", sql.readData("sys_key_num"));
        assertEquals("1", application.sysInfo.qrCode_isHave);
    }
}
