/*
 * Logs a user in, opens the home screen and from it the discover sort screen. It then checks how a
 * new group order is saved to the backend stub and mirrored in the shared group map held by
 * MainDiscoverFragment.DiscoverSingleton. openSort replaces that map before anything loads, so the
 * wait on groups() sees only groups loaded in this test. The intent that opened the sort screen is
 * kept so the result can be handed back to the home screen.
 */
package com.dramerio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramerio.TestHost;
import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.module.bean.IModuleExtra;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.view.adapter.DiscoverModuleSortAdapter;
import com.dramerio.view.entity.ModuleGroupBean;
import com.dramerio.view.fragment.v3.MainDiscoverFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DiscoverPageSortAcitvityTest {
    /**
     * Three groups, one of them with no modules, plus a saved sort that names only groups 3 and 7.
     */
    private static final String SEED = "{\"tables\":{\"users\":[{\"user_id\":\"u1\",\"account\":\"ann\",\"password\":\"pw\",\"guider_id\":\"g1\"}],"
            + "\"discover_groups\":["
            + "{\"group_id\":\"7\",\"group_name\":\"Video\",\"modules\":[{\"widget_id\":\"1000063\",\"name\":\"Live\"}]},"
            + "{\"group_id\":\"9\",\"group_name\":\"Empty\",\"modules\":[]},"
            + "{\"group_id\":\"3\",\"group_name\":\"Data\",\"modules\":[{\"widget_id\":\"1000046\",\"name\":\"Flow\"}]}],"
            + "\"discover_sort\":[{\"sort\":\"3,7\"}]}}";
    private BackendStub stub;
    private Intent sortRequest;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Renders the shared map in iteration order as id:count pairs, for example "3:1 7:1 9:0"; trim
     * drops the trailing space.
     */
    private static String groups() {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<ModuleGroupBean, ArrayList<IModuleExtra>> e : MainDiscoverFragment.DiscoverSingleton.getInstance().lhm.entrySet()) {
            s.append(e.getKey().group_id).append(':').append(e.getValue().size()).append(' ');
        }
        return s.toString().trim();
    }

    /** Logs in and opens the home screen, whose discover page loads the groups; its sort button opens the sort screen. */
    private DiscoverPageSortAcitvity openSort(Activity[] home) {
        AppStatusManager.getInstance().setAppStatus(1);
        stub = TestHost.backend(SEED);
        MainDiscoverFragment.DiscoverSingleton.getInstance().lhm = new LinkedHashMap<>();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edt_login_account)).setText("ann");
        ((TextView) login.findViewById(R.id.edt_login_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        TestHost.until(login::isFinishing);
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        home[0] = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        // The saved order 3,7 comes first, and group 9, which the saved sort leaves out, follows
        // with no modules.
        TestHost.until(() -> groups().equals("3:1 7:1 9:0"));
        home[0].findViewById(R.id.tv_discover_sort).performClick();
        // Kept in a field so the first test can answer this exact request with the sort screen's
        // result.
        sortRequest = Shadows.shadowOf(home[0]).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(DiscoverPageSortAcitvity.class, sortRequest).setup().get();
    }

    @Test
    public void draggedGroupsAreSavedAndTheSharedMapFollows() {
        Activity[] home = new Activity[1];
        DiscoverPageSortAcitvity a = openSort(home);
        assertEquals(a.getString(R.string.tab_discover_tv9), ((TextView) a.findViewById(R.id.tv_viewstub_titlebar_title)).getText().toString());
        RecyclerView list = (RecyclerView) a.findViewById(R.id.mShowView);
        // Only two rows although the map holds three groups, because group 9 has no modules and is
        // not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        ((DiscoverModuleSortAdapter) list.getAdapter()).onMove(0, 1);
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        TestHost.until(a::isFinishing);
        assertEquals("7,3", BackendStub.str(stub.table("discover_sort").get(0), "sort"));
        assertEquals("7:1 3:1", groups());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.view_str_143), ShadowToast.getTextOfLatestToast());

        // After the result arrives, the home screen's first shown group is Video, the name of
        // group 7.
        Shadows.shadowOf(home[0]).receiveResult(sortRequest, Activity.RESULT_OK, null);
        LinearLayout shown = (LinearLayout) home[0].findViewById(R.id.lay_discover_groups);
        assertEquals("Video", ((TextView) shown.getChildAt(0)).getText().toString());
    }

    @Test
    public void aRefusedSaveKeepsTheScreenAndTheOldOrder() {
        DiscoverPageSortAcitvity a = openSort(new Activity[1]);
        ((DiscoverModuleSortAdapter) ((RecyclerView) a.findViewById(R.id.mShowView)).getAdapter()).onMove(1, 0);
        // Only the next save fails, so the error toast, the still-open screen, the unchanged map
        // and the unchanged stored sort all come from that single refusal.
        stub.failNext("/base/user/type/set", "1", "refused");
        a.findViewById(R.id.tv_viewstub_titlebar_right1).performClick();
        TestHost.until(() -> a.getString(R.string.view_str_144).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals("3:1 7:1 9:0", groups());
        assertEquals("3,7", BackendStub.str(stub.table("discover_sort").get(0), "sort"));
    }
}
