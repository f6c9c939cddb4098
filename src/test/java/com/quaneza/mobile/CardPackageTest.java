/*
 * Exercises the card package screen holding two cards, set up before every test with 100001
 * current and 100005 second. Tests work the list through AppHost: tapping a row switches cards,
 * swiping a row left reveals its Delete button, and a row's note is edited in a dialog. Afterwards
 * they check the stored rows, the server's binding and the saved user info.
 */
package com.quaneza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quaneza.mobile.CardPackage.CardPackageActivity;
import com.quaneza.mobile.Tool.FileInfo;
import com.quaneza.mobile.bluetooth.DeviceMainActivity;
import com.quaneza.mobile.bluetooth.ParamsSettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CardPackageTest extends AppTest {

    /** Two cards: 100001, current, and 100005, added from the card package. */
    @Before
    public void openTheCardPackageWithTwoCards() {
        assertEquals(CardPackageActivity.class, host.twoCards("100001", "100005").getClass());
    }

    private ListView list() {
        return (ListView) host.top().findViewById(R.id.listView);
    }

    /**
     * Synthesises a leftward drag along the row's vertical centre, starting 20 pixels inside the
     * list's right edge: a down event, five moves each 40 pixels further left at 10 ms steps, then
     * an up 200 pixels left at 60 ms. The revealed Delete button must be shown before it is
     * clicked, and host.step lets the resulting dialog appear.
     */
    private void swipeLeft(int position) {
        View row = list().getChildAt(position);
        float x = list().getWidth() - 20;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y, 0));
        }
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 200, y, 0));
        ArrayList<View> delete = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word regardless of case, and
        // the first match found inside the row is used.
        row.findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(delete.get(0).isShown());
        delete.get(0).performClick();
        host.step();
    }

    private List<String> dialogTexts() {
        return AppHost.texts(AppHost.dialog().getWindow().getDecorView());
    }

    @Test
    public void addOpensTheActivationScreenWithAWayBack() {
        Activity add = host.click(R.id.addBtn);
        // A firstLogin extra of "0" marks activation opened from the card package, whereas a first
        // start gets "1" and hides the back button.
        assertEquals("0", add.getIntent().getStringExtra("firstLogin"));
        assertEquals(CardPackageActivity.class, host.click(R.id.backBtn).getClass());
    }

    @Test
    public void listsTheCardsAndATapSwitchesTheCurrentOne() {
        assertEquals(Arrays.asList(text(R.string.cardNumber) + "C100001", text(R.string.activeCodeNum) + "100001",
                text(R.string.cardNumber) + "C100005", text(R.string.activeCodeNum) + "100005"),
                AppHost.texts(list()));
        // Only the current card's row shows its selection mark.
        assertEquals(View.VISIBLE, list().getChildAt(0).findViewById(R.id.cell_select).getVisibility());
        assertEquals(View.GONE, list().getChildAt(1).findViewById(R.id.cell_select).getVisibility());

        // A tap on another card returns to the settings screen after settling, with the second
        // card's values already copied into the key-value rows.
        list().performItemClick(list().getChildAt(1), 1, 1);
        assertEquals(ParamsSettingActivity.class, host.settle().getClass());
        assertEquals("100005", host.sql().readData("active_code"));
        assertEquals("8877665544332211", host.sql().readData("key_two"));
        assertEquals(DeviceMainActivity.class, host.click(R.id.tag_return).getClass());
        assertEquals(text(R.string.cardNumber) + "C100005", shown(R.id.cardNumberTV));
    }

    @Test
    public void aSwipedCardIsDeletedAndReleasedAtTheServer() {
        swipeLeft(1);
        assertTrue(dialogTexts().contains(text(R.string.alert_deleteCardInfo)));
        ((AlertDialog) AppHost.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();

        // Two texts remain because each row contributes one card number line and one code line.
        assertEquals(2, AppHost.texts(list()).size());
        assertEquals(1, host.sql().sqlReadAllData().getCount());
        assertNull(host.server.deviceOf("100005"));
        // Index 0 of the user info read through FileInfo must no longer mention the deleted code.
        assertFalse(FileInfo.getUserInfo(host.app)[0].contains("100005"));
    }

    @Test
    public void theCurrentCardIsNotDeleted() {
        // Row 0 is the current card, so the swipe leads to a refusal dialog and both rows stay
        // stored.
        swipeLeft(0);
        assertTrue(dialogTexts().contains(text(R.string.alert_no_delete)));
        assertEquals(2, host.sql().sqlReadAllData().getCount());
    }

    @Test
    public void aNoteIsKept() {
        list().getChildAt(0).findViewById(R.id.cell_noteBtn).performClick();
        host.step();
        View note = AppHost.dialog().getWindow().getDecorView();
        ((EditText) note.findViewById(R.id.dialog_edit)).setText("Lobby gate");
        note.findViewById(R.id.btn_comfirm).performClick();
        // The note then shows in the list after the description label and is also written to the
        // note key.
        host.step();

        assertTrue(AppHost.texts(list()).contains(text(R.string.description) + "Lobby gate"));
        assertEquals("Lobby gate", host.sql().readData("note"));
    }
}
