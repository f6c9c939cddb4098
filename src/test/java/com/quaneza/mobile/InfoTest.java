/*
 * Checks the info screen reached from settings, including its expiry date and version rows, and
 * the user guide page it opens. The guide test reopens the guide activity once per stored language
 * and reads the last URL its WebView loaded. It expects zh_CN to map to the simplified file, zh_TW
 * and zh_HK both to the traditional file, and en to the English file.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.quaneza.mobile.bluetooth.Info_useGuideActivity;

import org.junit.Test;

public class InfoTest extends AppTest {

    @Test
    public void showsTheExpiryDateAfterTheCheckAndTheVersion() {
        host.launch();
        host.activate("100001");
        host.click(R.id.settingBtn);
        host.click(R.id.ActiveLayout);
        assertEquals(text(R.string.expiryDate) + "2036-12-31 23:59:59", shown(R.id.dateTV));
        assertEquals(text(R.string.appVersion) + "    1.6.1", shown(R.id.appVersionTV));
        assertEquals(Info_useGuideActivity.class, host.click(R.id.useGuideLayout).getClass());
    }

    @Test
    public void theGuideFollowsTheStoredLanguage() {
        host.launch();
        String[][] guides = {{"zh_CN", "sim"}, {"zh_TW", "tra"}, {"zh_HK", "tra"}, {"en", "eng"}};
        for (String[] guide : guides) {
            host.sql().updateSQLData("language", guide[0]);
            WebView page = host.open(new Intent(host.app, Info_useGuideActivity.class)).findViewById(R.id.pdfWebView);
            assertEquals("file:///android_asset/viewer.html?file=file:///android_asset/user_guide_" + guide[1] + ".pdf",
                    shadowOf(page).getLastLoadedUrl());
        }
    }
}
