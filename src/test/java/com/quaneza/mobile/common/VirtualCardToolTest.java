/*
 * Tests VirtualCardTool.getAddCardInfo through the record helper, which adds the given fields to a
 * base reply and parses the returned text as a JSON object. Fields given to the helper come after
 * the base fields, so the strength test depends on the later value of a repeated key, such as
 * ClickStrength, being the one read.
 */
package com.quaneza.mobile.common;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card record that a registration stores, built from the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class VirtualCardToolTest {

    private static JSONObject record(String fields) throws Exception {
        String reply = "{\"CardNo\":\"C1\",\"StaffID\":\"S1\",\"StaffName\":\"N\",\"CompanyName\":\"Co\","
                + "\"ClickStrength\":\"80\",\"SwingStrength\":\"80\",\"HandsFreeStrength\":\"80\"," + fields + "}";
        // device-1 passed here is expected back unchanged as DeviceID in the ePass test.
        return new JSONObject(new VirtualCardTool().getAddCardInfo(reply, "100001", "device-1"));
    }

    @Test
    public void strengthsOutsideZeroToHundredBecomeHundred() throws Exception {
        // -5 and 150 fall outside 0 to 100 and are expected as 100 in the strength fields, while
        // the rssi fields are expected to keep the raw values; 40 is kept as it is.
        JSONObject card = record("\"ClickStrength\":\"-5\",\"SwingStrength\":\"150\",\"HandsFreeStrength\":\"40\"");
        assertEquals("100", card.getString("strengthButton_isNum"));
        assertEquals("100", card.getString("strengthSwing_isNum"));
        assertEquals("40", card.getString("strengthHandsFree_isNum"));
        assertEquals("-5", card.getString("button_rssi_value"));
        assertEquals("150", card.getString("swing_rssi_value"));
    }

    @Test
    public void keysGoToTheirSlots() throws Exception {
        // Keys are expected by KeyIndex rather than by list order: index 2 is listed first yet
        // lands in key_two.
        JSONObject two = record("\"CipherCardNo\":[{\"KeyIndex\":\"2\",\"KeyValue\":\"B\"},{\"KeyIndex\":\"1\",\"KeyValue\":\"A\"}]");
        assertEquals("A", two.getString("key_one"));
        assertEquals("B", two.getString("key_two"));
        assertEquals("2", two.getString("sys_key_num"));
        // A single key with index 3 is expected in key_two, with key_one left empty and a count of
        // 1.
        JSONObject one = record("\"CipherCardNo\":[{\"KeyIndex\":\"3\",\"KeyValue\":\"C\"}]");
        assertEquals("", one.getString("key_one"));
        assertEquals("C", one.getString("key_two"));
        assertEquals("1", one.getString("sys_key_num"));
        // With no CipherCardNo at all, the key count is expected as empty text, not "0".
        assertEquals("", record("\"EPass\":\"0\"").getString("sys_key_num"));
    }

    @Test
    public void theModesFollowWhatTheCardOffers() throws Exception {
        // With Bluetooth and swing offered, hands-free is expected off although it is offered, and
        // QR is off because it is not offered.
        JSONObject bluetooth = record("\"BlueToothEnable\":\"1\",\"HandsFreeEnable\":\"1\",\"SwingEnable\":\"1\",\"QRCodeEnable\":\"0\"");
        assertEquals("true", bluetooth.getString("bluetoothEnable"));
        assertEquals("false", bluetooth.getString("handsfreeEnable"));
        assertEquals("false", bluetooth.getString("qr_codeEnable"));
        // Hands-free offered without swing or button is expected on, and QR follows its offered
        // "1".
        JSONObject handsFreeAlone = record("\"BlueToothEnable\":\"1\",\"HandsFreeEnable\":\"1\",\"QRCodeEnable\":\"1\"");
        assertEquals("true", handsFreeAlone.getString("handsfreeEnable"));
        assertEquals("true", handsFreeAlone.getString("qr_codeEnable"));
        assertEquals("false", record("\"BlueToothEnable\":\"0\"").getString("bluetoothEnable"));
    }

    @Test
    public void onlyAnEPassCardKeepsItsDepartmentAndBanner() throws Exception {
        // EPass "1" keeps Department as position and the template's Banner as logoImgUrl; EPass
        // "2" is expected to give ePass "0" and an empty position.
        JSONObject ePass = record("\"EPass\":\"1\",\"Department\":\"Security\",\"Image\":\"p.png\",\"epass_template\":{\"Banner\":\"b.png\"}");
        assertEquals("1", ePass.getString("ePass"));
        assertEquals("Security", ePass.getString("position"));
        assertEquals("b.png", ePass.getString("logoImgUrl"));
        assertEquals("device-1", ePass.getString("DeviceID"));
        JSONObject plain = record("\"EPass\":\"2\",\"Department\":\"Security\"");
        assertEquals("0", plain.getString("ePass"));
        assertEquals("", plain.getString("position"));
    }
}
