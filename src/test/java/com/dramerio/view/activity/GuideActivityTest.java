/*
 * Builds the signed-in home screen against a backend stub and follows its discover entries and
 * customer card into the screens they start. setUp seeds the stub, saves the token through a
 * throwaway activity, sets the current user, and only then builds the home screen, so it starts
 * already signed in. entry finds a discover entry by its view class. open clicks that entry, takes
 * the intent the home screen started, and builds the activity the intent resolves to with that
 * same intent.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.membermanage.view.RepeatCustomerHomeItemView;
import com.dramerio.model.message.view.MessageFindView;
import com.dramerio.model.posoverlay.activity.PosOverlayMainActivity;
import com.dramerio.model.posoverlay.view.PosOverlayFindView;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.user.db.bean.CUser;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.model.wechatvip.activity.VIPMainActivity;
import com.dramerio.model.wechatvip.activity.VIPTagListActivity;
import com.dramerio.model.wechatvip.view.WechatVipFindView;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home screen of a signed-in user: the customer card and the discover page's module entries. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private BackendStub stub;
    private GuideActivity home;

    @Before
    public void setUp() {
        AppStatusManager.getInstance().setAppStatus(1);
        // Two stores, one VIP tag belonging to s2 and one message; the store order gives the VIP
        // pager its page order.
        stub = TestHost.backend("{'tables':{'users':[{'user_id':'u1','account':'ann','token':'t1','guider_id':'g1'}],"
                + "'widgets':[{'widget_id':'1000066'},{'widget_id':'1000064'}],'stores':[{'store_id':'s1','store_name':'Alpha'},{'store_id':'s2','store_name':'Beta'}],"
                + "'vip_tags':[{'tag_id':'t1','tag_name':'Gold','store_id':'s2'}],"
                + "'messages':[{'type':'system','title':'Welcome','create_time':'2020-01-02 10:00:00','read':'0'}]}}");
        // Used only as a Context for writing the token into shared preferences.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferencesUtils.saveData(host, "current_token", "t1");
        AppMgrUtils.getInstance().setUser(new CUser("ann", "pw"));
        home = Robolectric.buildActivity(GuideActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Looks only at the direct children of the groups layout and returns the first of the
     * requested class. The error names the class's simple name, so an absent entry is easy to read
     * in the test output.
     */
    private <T extends View> T entry(Class<T> type) {
        ViewGroup rows = (ViewGroup) home.findViewById(R.id.lay_discover_groups);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (type.isInstance(rows.getChildAt(i))) return type.cast(rows.getChildAt(i));
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private Activity open(View entry) {
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The class name comes from resolving the intent through the package manager and is then
        // loaded by name, so any activity the entry starts can be built here.
        String name = home.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void discoverEntriesOpenTheMessagesAndThePosModule() {
        Activity messages = open(entry(MessageFindView.class));
        ListView list = (ListView) messages.findViewById(com.dramerio.library.model.message.R.id.lv_message_list);
        // The adapter is set after a load, so the wait checks both that an adapter exists and that
        // it holds exactly the one seeded message.
        TestHost.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Rendering row 0 through the adapter reads its title without laying the list out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", ((TextView) row.findViewById(com.dramerio.library.model.message.R.id.tv_itemview_message_text)).getText().toString());

        Activity pos = open(entry(PosOverlayFindView.class));
        assertEquals(PosOverlayMainActivity.class, pos.getClass());
        assertFalse(pos.isFinishing());
    }

    @Test
    public void aShownCustomerItemBringsTheCustomerCardWhichLoads() {
        ViewGroup cards = (ViewGroup) home.findViewById(R.id.lay_guide_home_card);
        // Exactly one card, of the repeat-customer type, is expected; its own load then shows up
        // as a request to the summary path.
        TestHost.until(() -> cards.getChildCount() == 1);
        assertEquals(RepeatCustomerHomeItemView.class, cards.getChildAt(0).getClass());
        TestHost.until(() -> stub.lastRequest("/stats/customer/summary") != null);
    }

    @Test
    public void theVipEntryShowsAPagePerStoreSwitchesStoreAndOpensTheStoresTags() {
        VIPMainActivity vip = (VIPMainActivity) open(entry(WechatVipFindView.class));
        ViewPager pager = (ViewPager) vip.findViewById(com.dramerio.model.wechatvip.R.id.wechatvip_main_pager);
        TestHost.until(() -> pager.getAdapter() != null);
        // One page for each seeded store.
        assertEquals(2, pager.getAdapter().getCount());
        TextView store = (TextView) vip.findViewById(com.dramerio.model.wechatvip.R.id.wechatvip_main_store);
        store.performClick();
        PopupWindow popup = shadowOf(vip.getApplication()).getLatestPopupWindow();
        ListView stores = (ListView) popup.getContentView().findViewById(com.dramerio.model.wechatvip.R.id.lv_store_popup);
        // Clicking position 1 in the popup's store list picks Beta, the second store. That moves
        // the pager to page 1 and relabels the store text.
        stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Beta", store.getText().toString());

        vip.getmTvRight().performClick();
        Intent intent = shadowOf(vip).getNextStartedActivity();
        // The tag screen receives the ids of both stores in seed order, not only the selected one.
        assertEquals(Arrays.asList("s1", "s2"), intent.getStringArrayListExtra("store_ids"));
        VIPTagListActivity tags = Robolectric.buildActivity(VIPTagListActivity.class, intent).setup().get();
        ListView rows = ((PullToRefreshListView) tags.findViewById(com.dramerio.model.wechatvip.R.id.viptaglist_listview)).getListView();
        // One row, matching the single seeded tag.
        TestHost.until(() -> rows.getAdapter().getCount() == 1);
    }
}
