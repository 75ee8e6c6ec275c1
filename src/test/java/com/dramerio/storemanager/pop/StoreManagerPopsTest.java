/*
 * Robolectric tests of the store manager's drop-down pops. Three filter pops report a tapped row's
 * position and string resource id to a callback and close themselves; tapping outside the list
 * closes one without a callback; and a message pop shows the text it was given. setUp builds a
 * plain Activity whose whole content is one View, which serves as every pop's anchor. Picks are
 * collected in call order as {position, resource id} pairs.
 */
package com.dramerio.storemanager.pop;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.storemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreManagerPopsTest {
    private Activity host;
    private View anchor;
    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final List<int[]> picks = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        anchor = new View(host);
        host.setContentView(anchor);
    }

    private static void pick(android.widget.PopupWindow pop, int position) {
        ListView list = pop.getContentView().findViewById(R.id.pop_lv);
        // The shadow's performItemClick goes through the list's item click listener, the same path
        // a tap takes.
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void filterPopsReportThePickedEntryAndClose() {
        ChooseAbnormalPop abnormal = new ChooseAbnormalPop(host, anchor);
        abnormal.setmCallback((position, titleId) -> picks.add(new int[]{position, titleId}));
        abnormal.showAsDropDown(anchor);
        // Row 6 of the abnormal pop carries manager_str_abnormal_zhifu, as checked against
        // picks.get(0) below.
        pick(abnormal, 6);
        assertFalse(abnormal.isShowing());

        ChooseCashierPop cashier = new ChooseCashierPop(host, anchor);
        cashier.setmCallback((position, typeId) -> picks.add(new int[]{position, typeId}));
        cashier.showAsDropDown(anchor);
        pick(cashier, 1);

        ChooseStatusPop status = new ChooseStatusPop(host, anchor);
        status.setmCallback((position, typeId) -> picks.add(new int[]{position, typeId}));
        status.showAsDropDown(anchor);
        pick(status, 2);

        assertEquals(R.string.manager_str_abnormal_zhifu, picks.get(0)[1]);
        assertEquals(R.string.manager_str_normal, picks.get(1)[1]);
        assertEquals(R.string.manager_str_all_status_done, picks.get(2)[1]);
        // The adapter's row 2 is a TextView showing the same resource as the id reported for that
        // position.
        TextView row = (TextView) ((ListView) status.getContentView().findViewById(R.id.pop_lv)).getAdapter().getView(2, null, null);
        assertEquals(host.getString(R.string.manager_str_all_status_done), row.getText().toString());
    }

    @Test
    public void tappingOutsideTheListClosesWithoutAPick() {
        ChooseStatusPop status = new ChooseStatusPop(host, anchor);
        status.setmCallback((position, typeId) -> picks.add(new int[]{position, typeId}));
        status.showAsDropDown(anchor);
        // lay_diss is the area around the list; clicking it must dismiss the pop and leave picks
        // empty.
        status.getContentView().findViewById(R.id.lay_diss).performClick();
        assertFalse(status.isShowing());
        assertTrue(picks.isEmpty());
    }

    @Test
    public void analysisPopShowsItsMessage() {
        AnalysisPop pop = new AnalysisPop(host);
        // The message is set before the pop is shown and must appear in msg_tv afterwards.
        pop.updateMsg("Refunds rose");
        pop.showAsDropDown(anchor);
        assertEquals("Refunds rose", ((TextView) pop.getContentView().findViewById(R.id.msg_tv)).getText().toString());
    }
}
