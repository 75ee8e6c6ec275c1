/*
 * Checks the evaluation management screen, whose tab strip is a RecyclerView and whose pages sit
 * in a ViewPager. The widget list decides whether seven or four tabs show. The helpers wait for
 * the strip to fill, read a tab's text, click a tab and find the page shown. The tests cover a
 * dragged tab keeping its page and order across a restart, the start-tab extra, a refused widget
 * list, and a result that arrives before the tabs.
 */
package com.dramerio.evaluation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.evaluation.EvaluationSeed;
import com.dramerio.evaluation.adapter.KpManagerV2Adapter;
import com.dramerio.evaluation.fragment.KpManagerKpcgFrament;
import com.dramerio.evaluation.fragment.KpManagerKpMyFrament;
import com.dramerio.evaluation.fragment.KpManagerKpbgFrament;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KPManagerV2ActivityTest {
    private BackendStub stub;

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * Waits for both the tab count and the laid-out row 0, so tabText and clickTab can use view
     * holders at once. The count is seven when the seed lists the two widgets or the list is
     * refused, and four when it lists none.
     */
    static KPManagerV2Activity start(Intent intent, int tabs) {
        KPManagerV2Activity a = Robolectric.buildActivity(KPManagerV2Activity.class, intent).setup().get();
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recycleview);
        TestHost.until(() -> strip.getAdapter().getItemCount() == tabs && strip.findViewHolderForAdapterPosition(0) != null);
        return a;
    }

    static String tabText(KPManagerV2Activity a, int position, int viewId) {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recycleview);
        // A tab that is off screen has no view holder, so the strip is scrolled to it and the wait
        // covers the next layout pass.
        strip.scrollToPosition(position);
        TestHost.until(() -> strip.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) strip.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
    }

    static void clickTab(KPManagerV2Activity a, int position) {
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recycleview);
        // Assumes this tab is already laid out. The wait ends once the pager has switched to the
        // clicked position.
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestHost.until(() -> ((ViewPager) a.findViewById(R.id.kpmanager_vp)).getCurrentItem() == position);
    }

    /** The pager's current page: the one resumed fragment. */
    static Fragment shownPage(KPManagerV2Activity a) {
        // Idles first so that fragment lifecycle changes queued by a page switch have run. A null
        // return means no fragment is resumed yet.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) return f;
        }
        return null;
    }

    @Test
    public void draggedTabsKeepTheirPagesAndTheirOrder() {
        // The two widget ids give the seven-tab layout used for the drag test.
        stub = TestHost.backend(EvaluationSeed.seed("{'widget_id':'1000041'},{'widget_id':'1000047'}".replace('\'', '"'), 0));
        KPManagerV2Activity a = start(new Intent(), 7);
        assertEquals(a.getString(R.string.kp_record), tabText(a, 0, R.id.tv_kp_tab_name));
        assertEquals(a.getString(R.string.kp_drafts), tabText(a, 4, R.id.tv_kp_tab_name));
        // The drafts badge fills in later than the tab names, so it is waited for. It reads 0 with
        // no generated drafts, so the self-check draft z1 is not counted on this tab.
        TestHost.until(() -> "0".equals(tabText(a, 4, R.id.tv_kp_tab_num)));

        KpManagerV2Adapter strip = (KpManagerV2Adapter) ((RecyclerView) a.findViewById(R.id.recycleview)).getAdapter();
        // onMove followed by onMoveFinished is the pair a drag produces. Moving tab 4 to position
        // 0 shifts the record tab to 1, and its KpManagerKpbgFrament page has to follow it.
        strip.onMove(4, 0);
        strip.onMoveFinished();
        assertEquals(a.getString(R.string.kp_drafts), tabText(a, 0, R.id.tv_kp_tab_name));
        assertEquals(a.getString(R.string.kp_record), tabText(a, 1, R.id.tv_kp_tab_name));
        clickTab(a, 1);
        assertEquals(KpManagerKpbgFrament.class, shownPage(a).getClass());
        clickTab(a, 0);
        assertEquals(KpManagerKpcgFrament.class, shownPage(a).getClass());

        // A second instance is started with nothing cleared, so the drafts-first order set by
        // onMoveFinished must carry over. Its first page is the drafts page.
        KPManagerV2Activity again = start(new Intent(), 7);
        assertEquals(a.getString(R.string.kp_drafts), tabText(again, 0, R.id.tv_kp_tab_name));
        assertEquals(KpManagerKpcgFrament.class, shownPage(again).getClass());
    }

    @Test
    public void withoutTheOnSiteModuleOnlyFourTabsShowAndTheExtraPicksMyEvaluations() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        // The extra value my_kaoping picks the my-evaluations tab, which sits at position 1 in the
        // four-tab layout.
        KPManagerV2Activity a = start(new Intent().putExtra("Extra_select_position", "my_kaoping"), 4);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.kpmanager_vp)).getCurrentItem());
        assertEquals(KpManagerKpMyFrament.class, shownPage(a).getClass());
        assertEquals(a.getString(R.string.kp_myrecord), tabText(a, 1, R.id.tv_kp_tab_name));
    }

    @Test
    public void aFailedModuleListShowsEveryTab() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        stub.failNext("/base/widget/list", "1", "denied");
        start(new Intent(), 7);
    }

    @Test
    public void aResultBeforeTheTabsArriveIsIgnored() {
        stub = TestHost.backend(EvaluationSeed.seed("", 0));
        // Delaying the widget list by one second keeps the tabs unbuilt while the result arrives.
        stub.delayNext("/base/widget/list", 1000);
        // The activity is built directly instead of through start, because start would wait for
        // the tabs and let the delayed answer come first. The result must not throw, and the strip
        // still fills with four tabs afterwards.
        KPManagerV2Activity a = Robolectric.buildActivity(KPManagerV2Activity.class).setup().get();
        a.onActivityResult(11120, Activity.RESULT_OK, null);
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.recycleview);
        TestHost.until(() -> strip.getAdapter().getItemCount() == 4);
    }
}
