/*
 * Drives the linkage-record list screen against a stubbed backend seeded through FigureSeed with
 * linkage records only. Each test starts the activity with start, which replaces the stub, and
 * tearDown winds the activity down and stops whatever stub is current. Assertions read the paging,
 * date-range and store parameters of the last linkage_list request. They count list rows net of
 * header views, which show the explanation and, when the list is empty, the notice.
 */
package com.dramerio.model.figurewarming.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.figurewarming.FigureSeed;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FigureLinkageActivityTest {
    private BackendStub stub;
    private ActivityController<FigureLinkageActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private FigureLinkageActivity start(int linkages) {
        stub = TestHost.backend(FigureSeed.seed(0, linkages));
        controller = Robolectric.buildActivity(FigureLinkageActivity.class).setup();
        return controller.get();
    }

    /** Linkage rows: the list's rows less its headers (the explanation, and the empty notice). */
    private static int rows(Activity a) {
        ListView list = FigureListActivityTest.list(a);
        // Gives -1 before any adapter is set, so the waits below cannot pass early; with headers
        // subtracted, a list showing only the two headers reads 0.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listsTheWeeksRecordsByPageAndStore() {
        FigureLinkageActivity a = start(12);
        // Twelve records of today in s1 and one ten-day-old record in s2 are seeded; pages hold
        // ten, so the first page shows 10 rows.
        TestHost.until(() -> rows(a) == 10);
        BackendStub.Req req = stub.lastRequest("/base/figure/linkage_list");
        assertEquals("1", req.param("page"));
        assertEquals("10", req.param("page_size"));
        // The range spans today and the six days before, so the ten-day-old record falls outside
        // it.
        assertEquals(DateUtils.getInstance().createDateToYMD(6), req.param("start_date"));
        assertEquals(FigureSeed.TODAY, req.param("end_date"));
        assertNull(req.param("store_ids"));
        a.onLoadMore(null);
        // The second page brings the remaining 2 of today's 12 records.
        TestHost.until(() -> rows(a) == 12);
        assertEquals("2", stub.lastRequest("/base/figure/linkage_list").param("page"));

        a.findViewById(com.dramerio.model.figurewarming.R.id.figurelist_store).performClick();
        TestHost.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("choose_store_id", "s2"));
        // Store s2's only record is ten days old, so the filtered week is empty and the empty
        // notice joins the explanation as a second header.
        TestHost.until(() -> "s2".equals(stub.lastRequest("/base/figure/linkage_list").param("store_ids")) && rows(a) == 0);
        assertEquals(2, FigureListActivityTest.list(a).getHeaderViewsCount());
    }

    @Test
    public void anEmptyOrFailedListShowsTheNoticeOnce() {
        FigureLinkageActivity a = start(0);
        TestHost.until(() -> stub.lastRequest("/base/figure/linkage_list") != null && FigureListActivityTest.list(a).getHeaderViewsCount() == 2);
        // Stopping the stub makes the refresh fail; the notice must still be a single extra
        // header, not added a second time.
        stub.stop();
        a.onRefresh(null);
        TestHost.until(() -> a.getString(com.dramerio.library.model.thridpart.R.string.pull_refresh_fail).equals(((TextView)
                a.findViewById(com.dramerio.library.model.thridpart.R.id.pull_state_text)).getText().toString()));
        assertEquals(2, FigureListActivityTest.list(a).getHeaderViewsCount());
        stub = TestHost.backend(FigureSeed.seed(0, 1));
        a.onRefresh(null);
        TestHost.until(() -> rows(a) == 1);
        // Once a row arrives, the empty notice is removed and only the explanation header stays.
        assertEquals(1, FigureListActivityTest.list(a).getHeaderViewsCount());
    }

    @Test
    public void theSettingsButtonLeadsToCreatingAPlan() {
        FigureLinkageActivity a = start(0);
        a.findViewById(com.dramerio.library.model.thridpart.R.id.tv_viewstub_titlebar_right1).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(LinkageSettingActivity.class.getName(), settings.getComponent().getClassName());
        LinkageSettingActivity s = Robolectric.buildActivity(LinkageSettingActivity.class, settings).setup().get();
        s.findViewById(com.dramerio.model.figurewarming.R.id.linkage_setting_create).performClick();
        assertEquals(FigureSetDetailActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
