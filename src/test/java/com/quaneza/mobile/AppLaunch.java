package com.quaneza.mobile;

import android.app.Activity;
import android.app.Dialog;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (mvn test -Dtest=AppLaunch): starts the app as a launcher does, with the card
 * server stand-in running, and prints the screen it ends on with its texts, writing its picture
 * under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity screen = host.launch();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : AppHost.texts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
            Dialog dialog = AppHost.dialog();
            if (dialog != null) {
                System.out.println("Dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            File picture = new File("target/" + screen.getClass().getSimpleName() + ".png");
            AppHost.picture(screen, picture);
            System.out.println("Picture: " + picture.getPath());
        } finally {
            host.close();
        }
    }
}
