/*
 * Robolectric tests that host each period picker fragment in a bare FragmentActivity and check
 * what comes back when a grid cell is tapped. The helper `host` attaches the fragment and drains
 * the main looper, and `tap` clicks a grid position. The tests then read the activity's result
 * code, the result intent extras and any toast. Week, month and year picks give result codes 2, 3
 * and 4. Picking a period that lies after today shows the `analyzer_pos3` toast and leaves the
 * activity open.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.utils.AnaDateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The week, month and year pickers, each in the screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class PeriodPickersTest {
    /**
     * Read once when the class loads, so every test compares against the same calendar year.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Adds the fragment to the content view with `commitNow`, then idles the main looper so posted
     * work such as view setup and adapter loading has run before the test looks up views.
     */
    private static FragmentActivity host(Fragment f) {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    /**
     * Builds the cell view from the adapter itself and passes the position as both position and
     * id, so the fragment's item click listener sees the same arguments as a real tap.
     */
    private static void tap(FragmentActivity act, int position) {
        GridView grid = act.findViewById(R.id.gview);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void weekPickerReturnsYearWeekAndRange() {
        FragmentActivity act = host(new WeekFragment());
        // The left arrow steps back one year, which the assertion reads from the `date_text`
        // label.
        act.findViewById(R.id.tv_left).performClick();
        assertEquals(String.valueOf(YEAR - 1), ((TextView) act.findViewById(R.id.date_text)).getText().toString());
        tap(act, 1);
        ShadowActivity shadow = shadowOf(act);
        // Result code 2 marks a week pick, and the extras carry year, week number and the week's
        // first and last day.
        assertEquals(2, shadow.getResultCode());
        assertEquals(String.valueOf(YEAR - 1), shadow.getResultIntent().getStringExtra("SELECT_YEAR"));
        // Grid index 1 is reported as week "2", so week numbers are the index plus one.
        assertEquals("2", shadow.getResultIntent().getStringExtra("SELECT_WEEK"));
        // The expected range comes from the same `getWeeksByYear` list that fills the grid, at the
        // tapped index.
        String[] week = AnaDateUtils.getWeeksByYear(YEAR - 1).get(1);
        assertEquals(week[0], shadow.getResultIntent().getStringExtra("SELECT_WEEK_FROM"));
        assertEquals(week[1], shadow.getResultIntent().getStringExtra("SELECT_WEEK_TO"));
        assertTrue(act.isFinishing());
    }

    /** The current week ends today; a week still to come is refused. */
    @Test
    public void currentWeekEndsTodayAndFutureWeekIsRefused() {
        FragmentActivity act = host(new WeekFragment());
        // The right arrow is disabled because the picker opens on the current year and cannot go
        // past it.
        assertFalse(act.findViewById(R.id.tv_right).isEnabled());
        String today = AnaDateUtils.getFormatDate(new Date());
        List<String[]> weeks = AnaDateUtils.getWeeksByYear(YEAR);
        int current = -1;
        // Finds the index of the week whose from/to strings enclose today, comparing `yyyy-MM-dd`
        // text lexically; if none matches, both checks below are skipped.
        for (int i = 0; i < weeks.size(); i++) if (weeks.get(i)[0].compareTo(today) <= 0 && weeks.get(i)[1].compareTo(today) >= 0) current = i;
        // Only runs when a later week exists in the year; tapping it must toast and leave the
        // activity open.
        if (current >= 0 && current + 1 < weeks.size()) {
            tap(act, current + 1);
            assertEquals(act.getString(R.string.analyzer_pos3), ShadowToast.getTextOfLatestToast());
            assertFalse(act.isFinishing());
        }
        if (current >= 0) {
            tap(act, current);
            // The current week's end is reported as today rather than its Sunday.
            assertEquals(today, shadowOf(act).getResultIntent().getStringExtra("SELECT_WEEK_TO"));
        }
    }

    @Test
    public void monthPickerReturnsMonthAndRefusesFutureMonth() {
        FragmentActivity act = host(new MonthFragment());
        // `Calendar.MONTH` is zero-based, so the value doubles as the grid index of the current
        // month.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // In December (11) there is no later month to tap, so the refusal check is skipped.
        if (month < 11) {
            tap(act, month + 1);
            assertEquals(act.getString(R.string.analyzer_pos3), ShadowToast.getTextOfLatestToast());
            assertFalse(act.isFinishing());
        }
        act.findViewById(R.id.tv_left).performClick();
        // After stepping back a year, index 11 is December of last year, which is always in the
        // past.
        tap(act, 11);
        assertEquals(3, shadowOf(act).getResultCode());
        assertEquals((YEAR - 1) + "年12月", shadowOf(act).getResultIntent().getStringExtra("SELECT_DATE"));
    }

    @Test
    public void yearPickerOffersThreeYearsAndReturnsOne() {
        FragmentActivity act = host(new YearFragment());
        GridView grid = act.findViewById(R.id.gview);
        // Three years are offered, and index 0 is two years back, so the list runs from oldest to
        // the current year.
        assertEquals(3, grid.getAdapter().getCount());
        tap(act, 0);
        assertEquals(4, shadowOf(act).getResultCode());
        assertEquals((YEAR - 2) + "年", shadowOf(act).getResultIntent().getStringExtra("SELECT_DATE"));
    }
}
