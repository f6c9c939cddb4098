/*
 * Tests what the app opens on start: activation on a new install, the main screen for a stored
 * code, and the permit screen for a stored ePass card. It also tests the splash circle of
 * StartActivity. The circle tests count the non-transparent pixels of the circle view drawn into a
 * bitmap, because its growth is visible only in what it paints.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.MyApplication;
import com.quaneza.mobile.bluetooth.PermitActivity;
import com.quaneza.mobile.bluetooth.RegisterActivity;
import com.quaneza.mobile.bluetooth.StartActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class StartTest extends AppTest {

    @Test
    public void newInstallOpensActivationAndKeepsTheDetectedLanguage() {
        Activity screen = host.launch();
        assertEquals(RegisterActivity.class, screen.getClass());
        assertEquals("1", screen.getIntent().getStringExtra("firstLogin"));
        assertEquals(View.GONE, screen.findViewById(R.id.backBtn).getVisibility());
        // A new install fills the language key with the detected language, and a later launch
        // keeps the stored value instead of detecting it again.
        assertEquals("en", host.sql().readData("language"));

        host.sql().updateSQLData("language", "zh_TW");
        host.launch();
        assertEquals("zh_TW", host.sql().readData("language"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashCircleGrows() {
        Activity start = host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(host.app, StartActivity.class.getName()));
        View circle = start.findViewById(R.id.seekCircle);
        int first = 0;
        int most = 0;
        // For about 1.5 s of wall time, the looper is advanced 50 ms at a time. first records the
        // first non-zero pixel count and most the largest, so the circle must have been drawn and
        // then grown.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            host.runFor(50);
            int painted = painted(circle);
            first = first == 0 ? painted : first;
            most = Math.max(most, painted);
        }
        assertTrue(first > 0 && most > first);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aStartThatCannotRouteStopsTheCircle() {
        host.launch();
        host.activate("100001");
        // An unusable license_key_index makes routing from the splash fail. After 4000 ms the
        // circle's pixel count must stay unchanged for another 2000 ms.
        host.sql().updateSQLData("license_key_index", "x");
        Activity start = host.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(host.app, StartActivity.class.getName()));
        host.runFor(4000);
        View circle = start.findViewById(R.id.seekCircle);
        int stopped = painted(circle);
        host.runFor(2000);
        assertEquals(stopped, painted(circle));
    }

    private static int painted(View view) {
        // Draws the view into an ARGB_8888 bitmap and counts the pixels whose value is not 0,
        // which is fully transparent black. For example, a 10 by 10 view with a 3 by 3 drawn area
        // gives 9.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                painted += bitmap.getPixel(x, y) != 0 ? 1 : 0;
            }
        }
        return painted;
    }

    @Test
    public void storedCodeOpensTheMainScreen() {
        host.launch();
        host.activate("100001");
        assertEquals(DeviceMainActivity.class, host.launch().getClass());
    }

    @Test
    public void storedEPassCardOpensThePermitScreen() {
        host.launch();
        host.activate("100003");
        assertEquals(PermitActivity.class, host.launch().getClass());
    }

    @Test
    public void storedCardsWithoutACodeMakeTheFirstCurrent() {
        host.launch();
        host.activate("100001");
        // Clearing the code both in the database and in sysInfo leaves stored cards with no
        // current one, so the launch makes the first card current.
        host.sql().updateSQLData("active_code", "");
        ((MyApplication) host.app).sysInfo.active_code = "";

        assertEquals(DeviceMainActivity.class, host.launch().getClass());
        assertEquals("100001", host.sql().readData("active_code"));
    }
}
