package com.quaneza.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.quaneza.mobile.SQL.SQLTool;
import com.quaneza.mobile.bluetooth.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cardserver.CardServer;

/**
 * Runs the app under Robolectric as a device would: the card server stand-in on the address of
 * the server_url setting, the main looper turned while the app's threads work, each activity the
 * app starts opened on top of the last, and finished ones taken off.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final CardServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public AppHost() throws Exception {
        server = CardServer.start(app.getString(R.string.server_url));
    }

    /** Lets the app's threads finish, since the next test's screens would get their replies. */
    public void close() {
        settle();
        server.stop();
    }

    /** Starts the app as a launcher does, and follows it past the splash screen until it settles. */
    public Activity launch() {
        Activity start = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName()));
        runUntil(() -> start.isFinishing());
        return settle();
    }

    /** Enters the code on the activation screen showing and taps OK. */
    public Activity activate(String code) {
        ((EditText) top().findViewById(R.id.txtLicense)).setText(code);
        return click(R.id.btn_Register_OK);
    }

    /**
     * From a fresh install: activates the first code, then adds the second from the card package,
     * which stays open.
     */
    public Activity twoCards(String first, String second) {
        launch();
        activate(first);
        click(R.id.settingBtn);
        click(R.id.cardPackage_Layout);
        click(R.id.addBtn);
        return activate(second);
    }

    /** Taps the view of the screen showing, and follows the app until it settles. */
    public Activity click(int id) {
        top().findViewById(id).performClick();
        return settle();
    }

    /** Delivers a push as the push service does, and follows the app until it settles. */
    public Activity push(String content) {
        app.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("messageId", "1").putExtra("content", content));
        return settle();
    }

    public SQLTool sql() {
        return new SQLTool(app);
    }

    /** The activity showing. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (stack.size() > 0) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** One turn: the main looper's due work, then the activities started and finished. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // one of the system's screens, such as the permission request, is not the app's
            if (next.getComponent() != null) {
                open(next);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                controller.pause().stop().destroy();
            }
        }
    }

    /** Turns the app until the condition holds; fails after ten seconds. */
    public void runUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there; showing " + top());
            }
            pause(20);
        }
    }

    /** Turns the app until nothing new has started for a second. */
    public Activity settle() {
        Activity last = top();
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            step();
            if (top() != last) {
                last = top();
                quietSince = System.currentTimeMillis();
            }
            pause(20);
        }
        return last;
    }

    /** Turns the app for the given time. */
    public void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
            pause(20);
        }
        step();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog showing, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible views under the given one, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void picture(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
