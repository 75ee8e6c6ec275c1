/*
 * Robolectric tests of the customer home card, built on a bare activity from a SortJsonEntity with
 * four metrics and a stub seeded relative to today. card() builds the view and calls its update,
 * after which the card makes two requests: one for the current window and one for the comparison
 * window chosen by the unit. The cell helper reads a cell's name, value and change. The first test
 * also checks which page a click opens.
 */
package com.dramerio.model.membermanage.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.model.membermanage.R;
import com.dramerio.model.permission.http.bean.SortJsonEntity;
import com.dramerio.model.thridpart.module.bean.CModuleOtherConfigs;
import com.dramerio.model.thridpart.utils.ActivityRoute;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The customer card's metric grid, current values first, then the comparison. */
@RunWith(RobolectricTestRunner.class)
public class RepeatCustomerHomeItemViewTest {
    private BackendStub stub;
    private Activity host;

    @Before
    public void setUp() {
        DateUtils du = DateUtils.getInstance();
        // createDateToYMD(n) gives the date n days back, as AnalyzerSeed.day shows: two days
        // inside the current week and one ten days back, inside the week before that.
        String now1 = du.createDateToYMD(2), now2 = du.createDateToYMD(3), before = du.createDateToYMD(10);
        // The current window thus holds three visits and two trades (10 and 30); the previous one
        // holds one visit and one trade of 20.
        stub = TestHost.backend("{'tables':{'customers':[{'customer_id':'c1','age':30},{'customer_id':'c2','age':50}],"
                + "'visits':[{'customer_id':'c1','date':'" + now1 + "'},{'customer_id':'c2','date':'" + now1 + "'},"
                + "{'customer_id':'c2','date':'" + now2 + "'},{'customer_id':'c2','date':'" + before + "'}],"
                + "'trades':[{'date':'" + now1 + "','amount':10},{'date':'" + now2 + "','amount':30},{'date':'" + before + "','amount':20}]}}");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private static SortJsonEntity.SortSubEntity sub(String tag, String name, String order) {
        SortJsonEntity.SortSubEntity s = new SortJsonEntity.SortSubEntity();
        s.tag = tag;
        s.name = name;
        s.order = order;
        return s;
    }

    /**
     * A null unit gives the comparison with the week before, and "tb" gives one a year back, as
     * the two tests show.
     */
    private RepeatCustomerHomeItemView card(String unit) {
        SortJsonEntity entity = new SortJsonEntity();
        entity.unit = unit;
        entity.sub = new ArrayList<>();
        entity.sub.add(sub("101001", "Visitors", "1"));
        entity.sub.add(sub("101003", "Returning", "2"));
        entity.sub.add(sub("101008", "Trades", "3"));
        // Order 0 keeps this entry out of the grid, which holds three cells in order 1 to 3.
        entity.sub.add(sub("101012", "Buy rate", "0"));
        CModuleOtherConfigs configs = new CModuleOtherConfigs();
        configs.moduleTitle = "Customers";
        RepeatCustomerHomeItemView view = new RepeatCustomerHomeItemView(host, configs, entity);
        view.UpdateHomeTabItemView(true);
        return view;
    }

    /** name value change */
    private static String cell(RepeatCustomerHomeItemView view, int i) {
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        // A new holder is created and bound for position i because this RecyclerView is never
        // measured or laid out, so it has no children to read.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, i);
        return text(h, R.id.tv_cell_name) + " " + text(h, R.id.tv_cell_num) + " " + text(h, R.id.tv_cell_compare);
    }

    private static String text(RecyclerView.ViewHolder h, int id) {
        return ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void fillsTheGridWithThisWeekThenComparesWithTheWeekBefore() {
        RepeatCustomerHomeItemView view = card(null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        assertEquals(3, rv.getAdapter().getItemCount());
        // Waits for both requests and for the trades cell to end in a percent sign, which marks
        // the comparison as applied.
        TestHost.until(() -> stub.requests().size() == 2 && cell(view, 2).endsWith("%"));
        // 3 visits against 1 gives +200.0% and 2 trades against 1 gives +100.0%; the returning
        // cell shows -- as its change.
        assertEquals("Visitors 3 +200.0%", cell(view, 0));
        assertEquals("Returning 1 --", cell(view, 1));
        assertEquals("Trades 2 +100.0%", cell(view, 2));
        // The comparison request starts 14 days back, a week before the current window's start.
        assertEquals(DateUtils.getInstance().createDateToYMD(14), stub.requests().get(1).param("start_date"));

        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, 2);
        // The trades cell opens the customer main screen on page 5; the card's outer layout opens
        // the same screen with page index -1.
        h.itemView.performClick();
        Intent sales = shadowOf(host).getNextStartedActivity();
        assertEquals("com.dramerio.view.activity.action.RepeatCustomerMainActivity", sales.getAction());
        assertEquals(5, sales.getIntExtra(ActivityRoute.EXTRA_PAGE_INDEX, 0));
        view.findViewById(R.id.lay_out).performClick();
        assertEquals(-1, shadowOf(host).getNextStartedActivity().getIntExtra(ActivityRoute.EXTRA_PAGE_INDEX, 0));
    }

    @Test
    public void aYearOnYearCardComparesWithLastYearAndAFailedPeriodStopsThere() {
        card("tb");
        TestHost.until(() -> stub.requests().size() == 2);
        String start = DateUtils.getInstance().createDateToYMD(7);
        // For "tb" the comparison keeps the current start date's month and day and lowers its
        // four-digit year by one.
        assertEquals((Integer.parseInt(start.substring(0, 4)) - 1) + start.substring(4), stub.requests().get(1).param("start_date"));

        // The next summary request fails, and the new card makes only that one, so the total stays
        // at three: two from the first card and one from this card.
        stub.failNext("/stats/customer/summary", "1", "no");
        RepeatCustomerHomeItemView view = card(null);
        TestHost.until(() -> stub.requests().size() == 3);
        for (int i = 0; i < 10; i++) TestHost.until(() -> true);
        assertEquals(3, stub.requests().size());
        // With no current values, both the value and the change show --.
        assertEquals("Visitors -- --", cell(view, 0));
    }
}
