/*
 * Tests the two JSON readers of HttpRequest against one reply. parseDataToString is expected to
 * return a field as text whatever its JSON type, and can be applied again to the text of a nested
 * object. parseData is expected to return the text of each element of an array field. Both are
 * expected to give an empty result for a missing key, a value of the wrong kind, non-JSON text, a
 * top-level array and null.
 */
package com.quaneza.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private static final String REPLY = "{\"CardNo\":\"C1\",\"ClickStrength\":40,\"Flag\":true,"
            + "\"epass_template\":{\"Banner\":\"b.png\"},\"CipherCardNo\":[{\"KeyIndex\":\"1\"},{\"KeyIndex\":\"2\"}]}";

    @Test
    public void parseDataToStringGivesEachKindOfValueAsText() {
        assertEquals("C1", HttpRequest.parseDataToString(REPLY, "CardNo"));
        assertEquals("40", HttpRequest.parseDataToString(REPLY, "ClickStrength"));
        assertEquals("true", HttpRequest.parseDataToString(REPLY, "Flag"));
        // The inner call returns the nested object's JSON text, which the outer call parses again
        // to reach Banner.
        assertEquals("b.png", HttpRequest.parseDataToString(HttpRequest.parseDataToString(REPLY, "epass_template"), "Banner"));
    }

    @Test
    public void parseDataToStringGivesEmptyTextWhenThereIsNoValue() {
        assertEquals("", HttpRequest.parseDataToString(REPLY, "EPass"));
        assertEquals("", HttpRequest.parseDataToString("not json", "CardNo"));
        assertEquals("", HttpRequest.parseDataToString(null, "CardNo"));
        assertEquals("", HttpRequest.parseDataToString("[1,2]", "CardNo"));
    }

    @Test
    public void parseDataGivesEachElementOfTheArray() {
        assertEquals(Arrays.asList("{\"KeyIndex\":\"1\"}", "{\"KeyIndex\":\"2\"}"), HttpRequest.parseData(REPLY, "CipherCardNo"));
        assertTrue(HttpRequest.parseData(REPLY, "QRCodeCardNumber").isEmpty());
        assertTrue(HttpRequest.parseData(REPLY, "CardNo").isEmpty());
        assertTrue(HttpRequest.parseData(null, "CipherCardNo").isEmpty());
    }
}
