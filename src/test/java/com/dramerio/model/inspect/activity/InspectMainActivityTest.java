/*
 * Covers the inspection main screen's three-tab pager against a stub with three store rows and two
 * unqualified pictures. The store lookup builds a comma-ended id list that leaves out the row with
 * an empty id, and the events tab totals only pictures from those stores. The title bar's right
 * button is visible on tabs 1 and 2, where it opens the store chooser or the date chooser, and on
 * tab 0 it is invisible and starts nothing. The tests also check that the chooser still opens
 * after the activity is recreated, and that role 101 skips the store lookup.
 */
package com.dramerio.model.inspect.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.inspect.R;
import com.dramerio.model.thridpart.activity.ChooseDateActivity;
import com.dramerio.model.thridpart.activity.common.CommChooseStoreActivity;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InspectMainActivityTest {
    /**
     * The stores table has one row with an empty id, which the built list leaves out; the s3
     * picture belongs to a store outside the list, so it does not add to the total.
     */
    static final String SEED = "{\"tables\":{\"stores\":[{\"store_id\":\"s1\",\"store_name\":\"Alpha\"},{\"store_id\":\"\"},{\"store_id\":\"s2\",\"store_name\":\"Beta\"}],"
            + "\"inspect_pics\":[{\"store_id\":\"s1\",\"store_name\":\"Alpha\",\"item_name\":\"Shelf\",\"ishege\":\"0\",\"create_time\":\"%s\"},"
            + "{\"store_id\":\"s3\",\"store_name\":\"Gamma\",\"item_name\":\"Floor\",\"ishege\":\"0\",\"create_time\":\"%s\"}]}}";
    private BackendStub stub;
    private ActivityController<InspectMainActivity> controller;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        String today = com.dramerio.model.thridpart.utils.DateUtils.getInstance().createDateToYMD() + " 10:00:00";
        // Fills both create_time placeholders with today at 10:00.
        stub = TestHost.backend(String.format(SEED, today, today));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private InspectMainActivity start() {
        controller = Robolectric.buildActivity(InspectMainActivity.class, new Intent()).setup();
        return controller.get();
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void threeTabsWithTheirTitleBarButtons() {
        InspectMainActivity a = start();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.inspect_new2), pager.getAdapter().getPageTitle(1));
        // The ids are joined with a trailing comma, and the empty-id store is missing.
        TestHost.until(() -> "s1,s2,".equals(a.getStoreIDS()));
        // the events tab got the permitted stores: only s1 of them has an unqualified picture
        View events = a.getSupportFragmentManager().getFragments().get(1).getView();
        // Only s1's picture counts, so the total ends in ": 1".
        TestHost.until(() -> text(events, R.id.tv_total).getText().toString().endsWith(": 1"));

        TextView right = (TextView) a.findViewById(R.id.tv_titlebar_right);
        assertEquals(View.INVISIBLE, right.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, right.getVisibility());
        // Index 2 of the compound drawables is the right-hand drawable.
        assertNotNull(right.getCompoundDrawables()[2]);
        right.performClick();
        Intent filter = shadowOf(a).getNextStartedActivity();
        assertEquals(CommChooseStoreActivity.class.getName(), filter.getComponent().getClassName());
        // The store chooser receives the current id list as its preselection.
        assertEquals("s1,s2,", filter.getStringExtra("choose_store_id"));

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, right.getVisibility());
        right.performClick();
        assertEquals(ChooseDateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, right.getVisibility());
        right.performClick();
        // On tab 0 the click starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theFilterOpensAfterTheScreenIsRecreated() {
        start();
        // recreate builds a new activity instance, so controller.get() is read again after it.
        controller.recreate();
        InspectMainActivity a = controller.get();
        TestHost.until(() -> "s1,s2,".equals(a.getStoreIDS()));
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        a.findViewById(R.id.tv_titlebar_right).performClick();
        assertEquals(CommChooseStoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roleOneHundredOneSkipsTheStoreLookup() {
        // The role id is saved to shared preferences before launch so the screen reads 101 at
        // start.
        SharedPreferencesUtils.saveData(NewBaseApplication.getAppContext(), "current_role_id", "101");
        InspectMainActivity a = start();
        // Idling the looper lets any lookup request go out before the check that none did.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(stub.lastRequest("/base/store/group_store_all"));
        // With the lookup skipped, the id list stays an empty string.
        assertEquals("", a.getStoreIDS());
    }
}
