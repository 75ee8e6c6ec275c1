/*
 * Robolectric tests of the analyzer's two-store comparison page, reached by opening
 * AnalyzerMainActivity with page index 2. pickStore taps a store label and checks that it started
 * the options screen for a result with type 1. It then runs that screen, picks a store group,
 * confirms and hands the result back to the main activity. Once both stores are picked, the page
 * requests statistics for both and fills AnalyzerPkProgRL bars, read through the value helper. A
 * period chosen in the time picker reloads them, and a failed request shows a toast.
 */
package com.dramerio.model.passengeranalyzer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.AnalyzerSeed;
import com.dramerio.model.passengeranalyzer.activity.AnalyzerMainActivity;
import com.dramerio.model.passengeranalyzer.activity.PassengerAnalyzerComparisonOptionsActivity;
import com.dramerio.model.passengeranalyzer.utils.AnalyzerPkProgRL;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.activity.ChooseTimeActivity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerFrament3Test {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    private static String value(AnalyzerPkProgRL bar, int side) {
        // The bar's first child is a row whose child 0 holds the left value and child 3 the right
        // one.
        ViewGroup row = (ViewGroup) bar.getChildAt(0);
        return ((TextView) row.getChildAt(side == 0 ? 0 : 3)).getText().toString();
    }

    /** Taps a store label, picks the store in the options screen it opens and hands the result back. */
    private static void pickStore(AnalyzerMainActivity main, int labelId, int storePosition) {
        main.findViewById(labelId).performClick();
        ShadowActivity shadow = shadowOf(main);
        // The same intent launches the options screen and is later matched when the result is
        // delivered.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PassengerAnalyzerComparisonOptionsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra("passengerAnalyzerComparisonOptionsType", 0));
        PassengerAnalyzerComparisonOptionsActivity options = Robolectric.buildActivity(PassengerAnalyzerComparisonOptionsActivity.class, started.intent).setup().get();
        // Runs posted main-looper work so the options list is filled before a group is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ExpandableListView list = options.findViewById(R.id.create_list);
        list.getExpandableListAdapter().getGroupView(storePosition, false, null, list).performClick();
        options.findViewById(R.id.createConfirm).performClick();
        ShadowActivity os = shadowOf(options);
        assertEquals(Activity.RESULT_OK, os.getResultCode());
        // Hands the OK result to the main activity as its onActivityResult would get it.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, os.getResultIntent());
    }

    /** Two stores picked one after the other are compared metric by metric from the visitor data. */
    @Test
    public void twoPickedStoresAreCompared() {
        stub = TestHost.backend(AnalyzerSeed.seed(1));
        AnalyzerMainActivity main = Robolectric.buildActivity(AnalyzerMainActivity.class,
                new Intent().putExtra(AnalyzerMainActivity.EXTRA_ANALYZER_PAGE_INDEX, 2)).setup().get();
        // The options screen depends on the shared device list, so the test waits until it is
        // loaded and non-empty.
        TestHost.until(() -> ChooseDeviceUtil.getInstance().getAllList() != null && !ChooseDeviceUtil.getInstance().getAllList().isEmpty());

        pickStore(main, R.id.analyzerpkVs_store1, 0);
        assertEquals("North", ((TextView) main.findViewById(R.id.analyzerpkVs_store1)).getText().toString());
        pickStore(main, R.id.analyzerpkVs_store2, 1);

        AnalyzerPkProgRL enter = main.findViewById(R.id.analyzerpkVs_prog_enter_count);
        // South's right value is awaited; North's left value is 120, its two days of 100 and 20.
        TestHost.until(() -> value(enter, 1).equals("80"));
        assertEquals("120", value(enter, 0));
        // North's 30 trades over 120 visitors give 25% and South's 16 over 80 give 20%. North's
        // 3000 over 30 trades gives 100 on the unit_price bar, and South's 1600 over 32 gives 50
        // on the apr bar.
        assertEquals("25%", value((AnalyzerPkProgRL) main.findViewById(R.id.analyzerpkVs_prog_buy_rate), 0));
        assertEquals("20%", value((AnalyzerPkProgRL) main.findViewById(R.id.analyzerpkVs_prog_buy_rate), 1));
        assertEquals("100", value((AnalyzerPkProgRL) main.findViewById(R.id.analyzerpkVs_prog_unit_price), 0));
        assertEquals("50", value((AnalyzerPkProgRL) main.findViewById(R.id.analyzerpkVs_prog_apr), 1));
        BackendStub.Req req = stub.lastRequest("/report/keliu/statistics_all_store");
        // Both picked ids go in one request, left side first.
        assertEquals("s1,s2", req.param("store_ids"));
        // The default seven-day period, today included, starts six days back.
        assertEquals(AnalyzerSeed.day(6), req.param("start_date"));
        assertEquals("South", ((TextView) main.findViewById(R.id.analyzerPK_radarStore2)).getText().toString());

        // a new period picked in the time picker reloads the comparison for it
        main.findViewById(R.id.analyzerpk_vs_time_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ChooseTimeActivity picker = Robolectric.buildActivity(ChooseTimeActivity.class, started.intent).setup().get();
        ((ViewGroup) picker.findViewById(com.dramerio.library.model.thridpart.R.id.choose_date_options)).getChildAt(2).performClick();
        // The third option in the picker is returned. The label then shows the month text, and the
        // reload starts 29 days back, which makes thirty days with today.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(main.getString(R.string.firgure_month), ((TextView) main.findViewById(R.id.analyzerpk_vs_time_text)).getText().toString());
        TestHost.until(() -> AnalyzerSeed.day(29).equals(stub.lastRequest("/report/keliu/statistics_all_store").param("start_date")));
    }

    /** A failed comparison request shows the failure toast. */
    @Test
    public void failedComparisonShowsToast() {
        stub = TestHost.backend(AnalyzerSeed.seed(1));
        // The next statistics request fails; the toast is awaited after both stores are picked.
        stub.failNext("/report/keliu/statistics_all_store", "1", "busy");
        AnalyzerMainActivity main = Robolectric.buildActivity(AnalyzerMainActivity.class,
                new Intent().putExtra(AnalyzerMainActivity.EXTRA_ANALYZER_PAGE_INDEX, 2)).setup().get();
        TestHost.until(() -> ChooseDeviceUtil.getInstance().getAllList() != null && !ChooseDeviceUtil.getInstance().getAllList().isEmpty());
        pickStore(main, R.id.analyzerpkVs_store1, 0);
        pickStore(main, R.id.analyzerpkVs_store2, 1);
        TestHost.until(() -> main.getString(R.string.analyzer_str3).equals(ShadowToast.getTextOfLatestToast()));
    }
}
