/*
 * Robolectric tests of the patrol data screen and the screens it leads to. The screen loads images
 * for a date range from a paged endpoint and shows them in a list with one row per day, each row
 * holding a nested grid. The tests also cover the record detail pager with its picture strip and
 * collect toggle, the AI model picker, and the gallery fragment's title-bar modes. Each test seeds
 * a BackendStub with JSON, starts the activity through start(type), and polls until the
 * asynchronous load shows in the views. tearDown destroys the controller that start stored and
 * stops the stub, so every test must call both backend and start.
 */
package com.dramerio.patrolshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dramerio.TestHost;
import com.dramerio.model.util.AppStatusManager;
import com.dramerio.patrolshop.R;
import com.dramerio.patrolshop.fragment.PatrolDataFragment;
import com.dramerio.patrolshop.fragment.PatrolGalleryFragment;
import com.dramerio.patrolshop.utils.DataUtils;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PatrolDataActivityTest {
    /**
     * The paged image endpoint; tests read the parameters of its last request from the stub.
     */
    private static final String PAGE = "/inspect/youxun/tuku/page";
    private BackendStub stub;
    private ActivityController<?> controller;

    @After
    public void tearDown() {
        // controller is set by start, and recreate in the collected-screen test goes through the
        // same controller.
        controller.pause().stop().destroy();
        stub.stop();
    }

    /**
     * Builds one patrol_images record as JSON. When atlas is null the atlas key is left out;
     * otherwise the raw JSON array is inserted, so the three-element array given for m2 counts as
     * three pictures.
     */
    private static String img(String id, String time, String store, String model, String atlas) {
        return "{\"main_id\":\"" + id + "\",\"plan_type\":\"2\",\"screenshot_time\":\"" + time + "\",\"store_id\":\"" + store
                + "\",\"model_id\":\"" + model + "\",\"model_name\":\"Model " + model + "\",\"store_name\":\"Store " + store
                + "\",\"alias\":\"Cam " + id + "\",\"ai_type\":2" + (atlas == null ? "" : ",\"atlas\":" + atlas) + "}";
    }

    /**
     * Of the four images, m1 and m2 fall on 2026-12-16 and m3 on 2026-12-15; m4 on 2026-12-01 lies
     * outside the 12-10 to 12-16 range that start requests, which leaves two day rows. m2 has a
     * three-picture atlas and collection c2.
     */
    private static final String SEED = "{\"tables\":{\"patrol_images\":["
            + img("m1", "2026-12-16 10:00:00", "s1", "d1", null) + ","
            + img("m2", "2026-12-16 09:00:00", "s2", "d2", "[{\"url\":\"a\"},{\"url\":\"b\"},{\"url\":\"c\"}]") + ","
            + img("m3", "2026-12-15 18:00:00", "s1", "d1", null) + ","
            + img("m4", "2026-12-01 08:00:00", "s1", "d1", null) + "],"
            + "\"patrol_collections\":[{\"collection_id\":\"c2\",\"main_id\":\"m2\",\"plan_type\":\"2\"}],"
            + "\"patrol_models\":[{\"model_id\":\"d1\",\"model_name\":\"Uniform\"},{\"model_id\":\"d2\",\"model_name\":\"Hygiene\"}]}}";

    /**
     * Type 0 opens the data list and type 1 the collected list, as the tests below assert from the
     * request's is_collection value. The date range and index 1 are the same for every test.
     */
    private PatrolDataActivity start(int type) {
        AppStatusManager.getInstance().setAppStatus(1);
        Intent i = new Intent().putExtra("type", type).putExtra("index", 1)
                .putExtra("start_date", "2026-12-10").putExtra("end_date", "2026-12-16");
        ActivityController<PatrolDataActivity> c = Robolectric.buildActivity(PatrolDataActivity.class, i).setup();
        controller = c;
        return c.get();
    }

    /** The list after the window's layout pass (the window is tall enough to show every row). */
    private static RecyclerView laidOut(Activity a, int id) {
        // Idling the main looper runs pending work, including the layout pass, so view holders can
        // be looked up by position afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The number of images shown in the list's row of one day. */
    private static int dayCount(Activity a, int day) {
        RecyclerView.ViewHolder row = laidOut(a, R.id.rv_list).findViewHolderForAdapterPosition(day);
        // Each day row holds a nested list with the same id rv_list, reached through the row's
        // itemView. The helper returns -1 when the day row is not laid out, which tells a missing
        // row apart from an empty one.
        return row == null ? -1 : ((RecyclerView) row.itemView.findViewById(R.id.rv_list)).getChildCount();
    }

    private static PatrolDataFragment fragment(Activity a) {
        // The cast fails if another fragment has replaced the data fragment in fl_tab_content.
        return (PatrolDataFragment) ((PatrolDataActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_tab_content);
    }

    @Test
    public void listsTheRangesImagesByDayAndOpensOneRecordsPictures() {
        stub = TestHost.backend(SEED);
        PatrolDataActivity a = start(0);
        TestHost.until(() -> laidOut(a, R.id.rv_list).getAdapter().getItemCount() == 2);
        BackendStub.Req req = stub.lastRequest(PAGE);
        // The request carries is_collection 0 for type 0, widens the dates to whole days (00:00:00
        // to 23:59:59), and sends no store_ids when no store is chosen.
        assertEquals("0", req.param("is_collection"));
        assertEquals("2026-12-10 00:00:00", req.param("start_time"));
        assertEquals("2026-12-16 23:59:59", req.param("end_time"));
        assertNull(req.param("store_ids"));
        assertEquals(a.getString(R.string.patrolshop_string_data), text(a.getWindow().getDecorView(), R.id.tv_viewstub_titlebar_title));
        assertEquals(a.getString(R.string.patrolshop_string_collect), a.getmTvRight().getText().toString());

        RecyclerView rv = laidOut(a, R.id.rv_list);
        View day1 = rv.findViewHolderForAdapterPosition(0).itemView, day2 = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2026-12-16", text(day1, R.id.tv_date));
        assertEquals("2026-12-15", text(day2, R.id.tv_date));
        // The bottom view of the last day row is visible when the whole range fits one page; the
        // paging test expects it hidden while another page remains.
        assertEquals(View.VISIBLE, day2.findViewById(R.id.bottom).getVisibility());
        RecyclerView grid = day1.findViewById(R.id.rv_list);
        // Day 1 holds m1 (10:00) and then m2 (09:00), so position 1 is m2. It shows its atlas
        // count "3" and the collect mark, which m1, with no collection, lacks.
        assertEquals(2, grid.getChildCount());
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("3", text(second, R.id.tv_num));
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_collect).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_collect).getVisibility());

        // the atlas record opens on its first picture, marked in the strip
        second.findViewById(R.id.root).performClick();
        // Tapping the record starts the detail activity, which the test then builds from the
        // recorded intent.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PatrolDataDetailActivity.class.getName(), detail.getComponent().getClassName());
        ActivityController<PatrolDataDetailActivity> dc = Robolectric.buildActivity(PatrolDataDetailActivity.class, detail).setup();
        PatrolDataDetailActivity d = dc.get();
        ViewPager pages = d.findViewById(R.id.vp_image);
        // The pager opens on item 1, m2's place among the three in-range images.
        assertEquals(1, pages.getCurrentItem());
        View page = null;
        // The pager keeps neighbouring pages as children, so the loop picks the one that has an
        // atlas strip; only m2 has one.
        for (int i = 0; i < pages.getChildCount(); i++) if (pages.getChildAt(i).findViewById(R.id.rv_array) != null) page = pages.getChildAt(i);
        assertEquals("Cam m2", text(page, R.id.tv_device));
        assertTrue(((CheckBox) d.findViewById(R.id.cb_collect)).isChecked());
        RecyclerView strip = page.findViewById(R.id.rv_array);
        shadowOf(Looper.getMainLooper()).idle();
        // The tag marks the strip's current picture; it starts on picture 0, and tapping picture 2
        // turns the inner pager to 2 and moves the mark.
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag).getVisibility());
        strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_image).performClick();
        assertEquals(2, ((ViewPager) page.findViewById(R.id.vp_array)).getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag).getVisibility());
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tag).getVisibility());

        // un-collecting it removes the collection on the server; a failed request leaves it
        stub.failNext("/inspect/youxun/tuku/collect", "1", "busy");
        d.findViewById(R.id.cb_collect).performClick();
        TestHost.until(() -> stub.lastRequest("/inspect/youxun/tuku/collect") != null && ((CheckBox) d.findViewById(R.id.cb_collect)).isChecked());
        d.findViewById(R.id.cb_collect).performClick();
        // The second tap goes through: DataUtils stores "0" for m2, the request names collection
        // c2, and the stub's collection table is emptied.
        TestHost.until(() -> "0".equals(DataUtils.getInstance().collects.get("m2")));
        assertEquals("c2", stub.lastRequest("/inspect/youxun/tuku/collect").param("collection_ids"));
        assertTrue(stub.table("patrol_collections").isEmpty());
        // The detail controller is not known to tearDown, so it is destroyed here.
        dc.pause().stop().destroy();
    }

    @Test
    public void aDayRowLaidOutAgainKeepsItsOwnImages() {
        stub = TestHost.backend(SEED);
        PatrolDataActivity a = start(0);
        TestHost.until(() -> laidOut(a, R.id.rv_list).getAdapter().getItemCount() == 2);
        // Laying out day 0's nested list again must leave the counts at 2 and 1, so a rebound row
        // does not show another day's images.
        laidOut(a, R.id.rv_list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_list).requestLayout();
        assertEquals(2, dayCount(a, 0));
        assertEquals(1, dayCount(a, 1));
    }

    @Test
    public void pagesKeepGroupingByDayAndTheModelFilterGoesOutWithEachRequest() {
        StringBuilder seed = new StringBuilder("{\"tables\":{\"patrol_images\":[");
        // Builds 40 images with minutes 59 - i, so they sort in order of i: i=0 is 2026-12-16
        // 10:59, and i=39 is 2026-12-15 10:20. Images 0 to 29 fall on 12-16 and 30 to 39 on 12-15,
        // with even i using model d1 and odd i d2.
        for (int i = 0; i < 40; i++) seed.append(i == 0 ? "" : ",").append(img("p" + i, "2026-12-1" + (i < 30 ? "6" : "5") + " 10:" + (59 - i) + ":00", "s1", i % 2 == 0 ? "d1" : "d2", null));
        stub = TestHost.backend(seed + "],\"patrol_models\":[{\"model_id\":\"d1\",\"model_name\":\"Uniform\"},{\"model_id\":\"d2\",\"model_name\":\"Hygiene\"}]}}");
        PatrolDataActivity a = start(0);
        TestHost.until(() -> laidOut(a, R.id.rv_list).getAdapter().getItemCount() == 2);
        RecyclerView rv = laidOut(a, R.id.rv_list);
        // The first page holds all 30 images of 12-16 and the first 2 of the 10 on 12-15.
        assertEquals(30, dayCount(a, 0));
        assertEquals(2, dayCount(a, 1));
        assertEquals(View.GONE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bottom).getVisibility());

        // page 2 continues 2026-12-15, which page 1 began
        fragment(a).onLoadMore(null);
        // Page 2's 8 images join the existing 12-15 row, making 10, rather than opening a third
        // row.
        TestHost.until(() -> "2".equals(stub.lastRequest(PAGE).param("page")) && dayCount(a, 1) == 10);
        rv = laidOut(a, R.id.rv_list);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bottom).getVisibility());

        // a model chosen in the picker filters the next requests
        a.findViewById(R.id.lay_selectmuxing).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ActivityController<ChooseAiModelActivity> mc = Robolectric.buildActivity(ChooseAiModelActivity.class, pick).setup();
        android.widget.ListView models = mc.get().findViewById(R.id.lv_model);
        TestHost.until(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        models.setItemChecked(1, true);
        mc.get().onTitleBarClickRight(null);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(mc.get()).getResultIntent());
        // Only odd i remain: 15 of images 0 to 29 on the first day, and 5 (31, 33, 35, 37, 39) on
        // the second.
        TestHost.until(() -> "d2".equals(stub.lastRequest(PAGE).param("model_ids")) && dayCount(a, 0) == 15);
        assertEquals(5, dayCount(a, 1));
        // The model label is formatted with the number of chosen models, here 1.
        assertEquals(String.format(a.getString(R.string.patrolshop_str5), 1), ((TextView) a.findViewById(R.id.tv_selectmuxing)).getText().toString());
        mc.pause().stop().destroy();
    }

    @Test
    public void theCollectedScreenAsksForCollectedImagesAndSaysWhenThereAreNone() {
        stub = TestHost.backend("{\"tables\":{\"patrol_images\":[" + img("m1", "2026-12-16 10:00:00", "s1", "d1", null) + "]}}");
        PatrolDataActivity a = start(1);
        TestHost.until(() -> stub.lastRequest(PAGE) != null && a.findViewById(R.id.rv_list) != null);
        RecyclerView rv = laidOut(a, R.id.rv_list);
        // The only image is not collected, so the single item is the empty-list TextView.
        TestHost.until(() -> rv.getAdapter().getItemCount() == 1 && laidOut(a, R.id.rv_list).getChildAt(0) instanceof TextView);
        assertEquals("1", stub.lastRequest(PAGE).param("is_collection"));
        assertEquals(a.getString(R.string.patrolshop_string_collect), text(a.getWindow().getDecorView(), R.id.tv_viewstub_titlebar_title));
        assertEquals(a.getString(R.string.patrolshop_string_data_image_no_collect), ((TextView) laidOut(a, R.id.rv_list).getChildAt(0)).getText().toString());

        // built again (e.g. turned): still one list, of the collected images
        int sent = stub.requests().size();
        PatrolDataActivity b = (PatrolDataActivity) controller.recreate().get();
        TestHost.until(() -> stub.requests().size() > sent && laidOut(b, R.id.rv_list).getChildAt(0) instanceof TextView);
        // After recreation there must be one fragment, still asking for collected images, so the
        // type survives the rebuild.
        assertEquals(1, b.getSupportFragmentManager().getFragments().size());
        assertEquals("1", stub.lastRequest(PAGE).param("is_collection"));
    }

    @Test
    public void anEmptyDataListSaysNoDataAndTheGalleryTitleCyclesThroughItsModes() {
        stub = TestHost.backend("{\"tables\":{}}");
        PatrolDataActivity a = start(0);
        TestHost.until(() -> stub.lastRequest(PAGE) != null && laidOut(a, R.id.rv_list).getChildAt(0) instanceof TextView);
        // With no data at all, the empty text must differ from the collected screen's empty text.
        assertFalse(a.getString(R.string.patrolshop_string_data_image_no_collect).equals(((TextView) laidOut(a, R.id.rv_list).getChildAt(0)).getText().toString()));

        PatrolGalleryFragment gallery = new PatrolGalleryFragment();
        // commitNow makes the gallery's view available at once for the title-bar checks.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.fl_tab_content, gallery).commitNow();
        View g = gallery.getView();
        TextView left = g.findViewById(R.id.tv_viewstub_titlebar_left), right = g.findViewById(R.id.tv_viewstub_titlebar_right1);
        assertEquals(a.getString(R.string.patrolshop_string_patrolgallery), text(g, R.id.tv_viewstub_titlebar_title));
        assertTrue(text(g, R.id.tv_selectdate).contains("~"));
        // The right button walks through the selection modes, its text changing on each tap, while
        // the left button gets text once selection starts. Tapping the left button ends selection:
        // the right text returns to choose-name and the left is cleared.
        right.performClick();
        assertEquals(a.getString(R.string.str_thirdpart_str_6), right.getText().toString());
        assertEquals(a.getString(R.string.str_thirdpart_str_2), left.getText().toString());
        right.performClick();
        assertEquals(a.getString(R.string.patrolshop_string_cancel_all_select), right.getText().toString());
        right.performClick();
        assertEquals(a.getString(R.string.str_thirdpart_str_6), right.getText().toString());
        left.performClick();
        assertEquals(a.getString(R.string.patrolshop_string_choose_name), right.getText().toString());
        assertEquals("", left.getText().toString());
    }
}
