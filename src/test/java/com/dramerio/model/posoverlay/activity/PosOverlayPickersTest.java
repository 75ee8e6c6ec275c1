/*
 * Tests the two picker screens of the POS overlay. The trade search screen returns a typed or
 * remembered keyword in the "search_key" result extra and keeps a history list. The date selector
 * takes a Calendar in "choose_date", highlights the matching shortcut and returns the chosen day
 * in the same extra. Each test builds fresh activities with setup(), and the search history
 * carries over between separate activity instances within a test, so later searches see the keys
 * saved by earlier ones.
 */
package com.dramerio.model.posoverlay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.model.util.AppStatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import demo.ulucu.com.posoverlay.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosOverlayPickersTest {

    @Before
    public void setUp() {
        // The activities are built directly rather than through the launch flow, so the app status
        // is set to 1 by hand before each test.
        AppStatusManager.getInstance().setAppStatus(1);
    }

    private static PosOverlaySearchTradeActivity search() {
        return Robolectric.buildActivity(PosOverlaySearchTradeActivity.class).setup().get();
    }

    /**
     * Submits a key the way the keyboard's search key would, by firing IME_ACTION_SEARCH on the
     * edit box; the activity then sets its result and records the key in its history.
     */
    private static void searchFor(PosOverlaySearchTradeActivity a, String key) {
        EditText edit = a.findViewById(R.id.posoverlay_search_trade_edit);
        edit.setText(key);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchReturnsTheKeywordAndKeepsItInHistory() {
        PosOverlaySearchTradeActivity a = search();
        searchFor(a, "T101");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("T101", shadowOf(a).getResultIntent().getStringExtra("search_key"));

        // A second, separate instance lists the key saved by the first, so its history has one
        // row, and clicking that row returns the same key without any typing.
        PosOverlaySearchTradeActivity b = search();
        ListView list = b.findViewById(R.id.posoverlay_search_trade_listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals("T101", shadowOf(b).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void historyHoldsFiveNewestWithoutRepeatsAndTypingFiltersIt() {
        // Seven searches, each on a fresh activity. The repeated "a2" is not added again and keeps
        // its first place, so newest first the history is b6, b5, b4, a3, a2, a1, and the cap of
        // five drops a1; that is why item 0 is b6 and item 4 is a2.
        for (String key : Arrays.asList("a1", "a2", "a3", "b4", "b5", "a2", "b6")) searchFor(search(), key);
        PosOverlaySearchTradeActivity a = search();
        ListView list = a.findViewById(R.id.posoverlay_search_trade_listview);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("b6", list.getAdapter().getItem(0));
        assertEquals("a2", list.getAdapter().getItem(4));
        ((EditText) a.findViewById(R.id.posoverlay_search_trade_edit)).setText("b");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.posoverlay_search_trade_history).getVisibility());
        ((EditText) a.findViewById(R.id.posoverlay_search_trade_edit)).setText("");
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void cancelReturnsNoData() {
        PosOverlaySearchTradeActivity a = search();
        // Cancel finishes with RESULT_CANCELED and sets no data intent, so a caller gets no
        // "search_key".
        a.findViewById(R.id.posoverlay_search_trade_cancel).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }

    /**
     * Builds the selector with "choose_date" set to now minus daysAgo days; a Calendar is
     * Serializable, so it travels as an intent extra.
     */
    private static PosOverlaySelectorDateActivity date(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return Robolectric.buildActivity(PosOverlaySelectorDateActivity.class, new Intent().putExtra("choose_date", c)).setup().get();
    }

    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void datePickerMarksTheGivenDayAndReturnsThePickedOne() {
        PosOverlaySelectorDateActivity a = date(1);
        // One day ago marks the yesterday label in the highlight colour; five days ago matches
        // neither today nor yesterday, so the "other" label is marked instead.
        int mark = a.getResources().getColor(R.color.yellowFF860D);
        assertEquals(mark, color(a, R.id.posoverlay_selector_date_txt_yesterday));
        assertEquals(mark, color(date(5), R.id.posoverlay_selector_date_txt_other));

        // Clicking today finishes at once with RESULT_OK and today's Calendar; the days are
        // compared by DAY_OF_YEAR only.
        a.findViewById(R.id.posoverlay_selector_date_txt_today).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Calendar picked = (Calendar) shadowOf(a).getResultIntent().getSerializableExtra("choose_date");
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void aLaterDayFromTheCalendarIsRefused() {
        PosOverlaySelectorDateActivity a = date(0);
        a.findViewById(R.id.posoverlay_selector_date_txt_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content root holds a layout with the DatePicker at child 0 and the confirm
        // view at child 1; the test reaches them by position.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        DatePicker picker = (DatePicker) layout.getChildAt(0);
        Calendar c = Calendar.getInstance();
        // A day two days ahead is refused: confirming it leaves the activity running.
        c.add(Calendar.DATE, 2);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        layout.getChildAt(1).performClick();
        assertFalse(a.isFinishing());

        a.findViewById(R.id.posoverlay_selector_date_txt_other).performClick();
        // Each click on "other" opens a new dialog, so the layout is looked up again.
        layout = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // c was today plus 2, so minus 12 gives ten days ago, a past day that is accepted and
        // returned.
        c.add(Calendar.DATE, -12);
        ((DatePicker) layout.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        layout.getChildAt(1).performClick();
        assertTrue(a.isFinishing());
        Calendar picked = (Calendar) shadowOf(a).getResultIntent().getSerializableExtra("choose_date");
        assertEquals(c.get(Calendar.DAY_OF_YEAR), picked.get(Calendar.DAY_OF_YEAR));
    }
}
