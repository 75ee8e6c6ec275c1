/*
 * Robolectric tests drive the draft list fragment of KPManagerV2Activity against a backend stub
 * seeded with widget rows and a chosen number of drafts. Each test seeds the stub held in the
 * shared field, and tearDown stops it after every test. Most tests go through start, which builds
 * the activity and waits until the fragment has a view, its first draft-list request has reached
 * the stub and the loading indicator is gone. The rows and row helpers read the list straight from
 * the fragment's pull-to-refresh view. The tests cover paging, deleting, a refused delete, store
 * and draft-type filters with a late answer, recreation and an answer without data.
 */
package com.dramerio.evaluation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dramerio.TestHost;
import com.dramerio.evaluation.EvaluationSeed;
import com.dramerio.evaluation.activity.KPManagerV2Activity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.stub.backend.BackendStub;
import com.dramerio.stub.backend.EvaluationRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KpManagerKpcgFramentTest {
    /**
     * Two widget rows handed to the seed; the recreate test seeds only the second id and expects
     * one permission flag off and the other on.
     */
    private static final String WIDGETS = "{\"widget_id\":\"1000041\"},{\"widget_id\":\"1000047\"}";
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Seeds the stub with this many drafts, builds the activity from an empty intent and polls
     * until the fragment is usable, so every test starts after the first page has been answered
     * and shown.
     */
    private KpManagerKpcgFrament start(int drafts) {
        stub = TestHost.backend(EvaluationSeed.seed(WIDGETS, drafts));
        KPManagerV2Activity a = Robolectric.buildActivity(KPManagerV2Activity.class, new Intent()).setup().get();
        // A one-element array, because the polling lambda cannot assign a local variable; if
        // several matching fragments have views, the last one listed wins.
        KpManagerKpcgFrament[] found = new KpManagerKpcgFrament[1];
        TestHost.until(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f instanceof KpManagerKpcgFrament && f.getView() != null) found[0] = (KpManagerKpcgFrament) f;
            return found[0] != null && stub.lastRequest("/examine/examine/draft/list") != null && !a.isLoadingShow();
        });
        return found[0];
    }

    /**
     * The adapter comes from the inner ListView of the kpmana_refresh view, so counts and items
     * are exactly what the fragment shows.
     */
    private static ListAdapter rows(KpManagerKpcgFrament f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.kpmana_refresh)).getListView().getAdapter();
    }

    private static KpManaFragBean.KpManaFragBeanData row(KpManagerKpcgFrament f, int position) {
        return (KpManaFragBean.KpManaFragBeanData) rows(f).getItem(position);
    }

    @Test
    public void loadsPagesAndDeletesADraft() {
        KpManagerKpcgFrament f = start(25);
        TestHost.until(() -> rows(f).getCount() == 20);
        assertEquals("d25", row(f, 0).id);
        assertEquals(24, row(f, 0).kpType);
        f.onLoadMore(null);
        TestHost.until(() -> rows(f).getCount() == 25);
        assertEquals("2", stub.lastRequest("/examine/examine/draft/list").param("page"));

        // Menu item 0 on position 0 asks to delete d25, and the confirm button of the dialog sends
        // the delete.
        f.onMenuItemClick(0, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm).performClick();
        // After the delete the list is loaded again from its first page, so it holds 20 rows with
        // d24 on top.
        TestHost.until(() -> rows(f).getCount() == 20 && "d24".equals(row(f, 0).id));
        // The seeded table holds the drafts plus one more row (the refused-delete test counts 3
        // rows for 2 drafts), so 25 here means exactly one of the 26 rows was removed.
        assertEquals(25, stub.table("examine_drafts").size());
        assertEquals("d25", stub.lastRequest("/examine/examine/draft/delete").param("draft_id"));
    }

    @Test
    public void anEmptyListShowsNoRowsAndAsksForNoFurtherPage() {
        KpManagerKpcgFrament f = start(0);
        assertEquals(0, rows(f).getCount());
        int requests = countRequests("/examine/examine/draft/list");
        f.onLoadMore(null);
        assertEquals(requests, countRequests("/examine/examine/draft/list"));
    }

    @Test
    public void aRefusedDeleteKeepsTheDraftAndSaysSo() {
        KpManagerKpcgFrament f = start(2);
        TestHost.until(() -> rows(f).getCount() == 2);
        // The next delete is answered with code "1" and message "denied"; the fragment must show
        // its delete-failed string and the table must keep its 3 rows.
        stub.failNext("/examine/examine/draft/delete", "1", "denied");
        f.onMenuItemClick(1, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm).performClick();
        TestHost.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(f.getString(R.string.comm_kp_scsb), ShadowToast.getTextOfLatestToast());
        assertEquals(3, stub.table("examine_drafts").size());
    }

    @Test
    public void chosenStoresAndTheSelfCheckTypeFilterTheList() {
        KpManagerKpcgFrament f = start(4);
        TestHost.until(() -> rows(f).getCount() == 4);
        f.onActivityResult(11113, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "s2"));
        TestHost.until(() -> rows(f).getCount() == 2);
        assertEquals("s2", row(f, 0).storeId);
        assertEquals("1" + f.getString(R.string.evaluation_str34), ((TextView) f.getView().findViewById(R.id.tv_storenum)).getText().toString());

        // the plain-drafts answer for s1 is held back and comes after the self-check one: it is dropped
        stub.delayNext("/examine/examine/draft/list", 1500);
        // Waits for two answers on the list path while the actions run: choosing s1 sends the
        // plain-drafts request that is held back 1500 ms, then picking the self-check type in the
        // popup sends a second request with is_inspection 1.
        TestHost.untilAnswered("/examine/examine/draft/list", 2, () -> {
            f.onActivityResult(11113, Activity.RESULT_OK, new Intent().putExtra("choose_store_id", "s1"));
            f.getView().findViewById(R.id.lay_selectcaogaotype).performClick();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_caogao_zj).performClick();
        });
        // Only the self-check draft z1, whose kpType is 25 rather than 24, may remain once the
        // held-back answer arrives.
        assertEquals(1, rows(f).getCount());
        assertEquals("z1", row(f, 0).id);
        assertEquals(25, row(f, 0).kpType);
        assertEquals("1", stub.lastRequest("/examine/examine/draft/list").param("is_inspection"));
        assertEquals(f.getString(R.string.evaluation_xdt_94), ((TextView) f.getView().findViewById(R.id.tv_caogaotype)).getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsTheDraftsPermissions() {
        stub = TestHost.backend(EvaluationSeed.seed("{\"widget_id\":\"1000047\"}", 1));
        ActivityController<KPManagerV2Activity> c = Robolectric.buildActivity(KPManagerV2Activity.class, new Intent()).setup();
        TestHost.until(() -> stub.lastRequest("/examine/examine/draft/list") != null);
        c.recreate();
        KpManagerKpcgFrament f = null;
        for (Fragment each : c.get().getSupportFragmentManager().getFragments())
            if (each instanceof KpManagerKpcgFrament) f = (KpManagerKpcgFrament) each;
        assertFalse(f.hasPermissionXianChang);
        assertTrue(f.hasPermissionYuanCheng);
    }

    @Test
    public void aListAnswerWithoutDataShowsNoRows() {
        KpManagerKpcgFrament f = start(2);
        TestHost.until(() -> rows(f).getCount() == 2);
        // route is called on the BackendStub class, so the replacement list handler answering ok
        // with null data outlives this test unless the finally block registers the evaluation
        // routes again.
        BackendStub.route("/examine/examine/draft/list", (req, db) -> BackendStub.ok(null));
        try {
            f.onRefresh(null);
            // Two list requests means the first load plus this refresh; waiting for the loader to
            // hide makes sure the empty answer has been applied.
            TestHost.until(() -> countRequests("/examine/examine/draft/list") == 2 && !((KPManagerV2Activity) f.getActivity()).isLoadingShow());
            assertEquals(0, rows(f).getCount());
        } finally {
            EvaluationRoutes.register();
        }
    }

    /**
     * Counts every request the stub has recorded whose path equals the given path exactly.
     */
    private int countRequests(String path) {
        int n = 0;
        for (BackendStub.Req r : stub.requests()) if (r.path.equals(path)) n++;
        return n;
    }
}
