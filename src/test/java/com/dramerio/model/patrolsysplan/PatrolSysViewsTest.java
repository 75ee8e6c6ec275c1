/*
 * Robolectric tests for the patrol-plan views inside a plain host Activity. The first test seeds a
 * plan that runs now, waits for a query callback so the write is known to be done, then clicks the
 * store view's entry. It checks that the intent resolves to PatrolSysPlanListActivity and that the
 * started list shows the plan. The other tests drive the plan strip view and the time-grouped
 * picture view directly, checking the adapter contents, which marker views are shown and which
 * callback each grid tap reaches.
 */
package com.dramerio.model.patrolsysplan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dramerio.TestHost;
import com.dramerio.model.patrolsysplan.activity.PatrolSysPlanListActivity;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IPlanPics;
import com.dramerio.model.patrolsysplan.view.PatrolSysListPicView;
import com.dramerio.model.patrolsysplan.view.PatrolSysPictureItemView;
import com.dramerio.model.patrolsysplan.model.CPlanDatabase;
import com.dramerio.model.patrolsysplan.view.PatrolSysStoreView;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.util.AppStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatrolSysViewsTest {
    /**
     * Built for each test instance, so started-activity records do not carry over between tests.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static IShotPicture pic(String url, String time) {
        CShotPicture p = new CShotPicture();
        p.setUrl(url);
        p.setCreateTime(time);
        return p;
    }

    @Test
    public void storeViewOpensThePlanListOfThePlansRunningNow() {
        AppStatusManager.getInstance().setAppStatus(1);
        // The same user id is given to CPlanDatabase below.
        SharedPreferencesUtils.saveData(host, "current_user_id", "planuser");
        IPlanList now = new IPlanList();
        now.plan_id = "p1";
        now.plan_name = "Opening";
        // This window encloses the present moment, so the plan counts as running now.
        now.start_time = "2000-01-01 00:00:00";
        now.end_time = "2999-01-01 00:00:00";
        CPlanDatabase db = new CPlanDatabase(host, "planuser");
        db.replacePlanList(Arrays.asList(now));
        final List<Object> written = new ArrayList<>();
        // The callback fires only after the queued replace ahead of it has run, so waiting for it
        // makes sure the plan is stored before the views query.
        db.queryPlanList("", written::add);
        TestHost.until(() -> !written.isEmpty());

        PatrolSysStoreView view = new PatrolSysStoreView(host, "Plans");
        View entry = view.findViewById(R.id.ll_store_patrolsys_digram);
        // The entry starts hidden, yet `performClick` still runs its click listener.
        assertEquals(View.GONE, entry.getVisibility());
        entry.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The list is opened by an implicit action limited to this package; `resolveActivity`
        // confirms the manifest maps that action to PatrolSysPlanListActivity.
        assertEquals("com.dramerio.view.activity.action.PatrolSysPlanListActivity", started.getAction());
        assertEquals(host.getPackageName(), started.getPackage());
        ResolveInfo target = host.getPackageManager().resolveActivity(started, 0);
        assertEquals(PatrolSysPlanListActivity.class.getName(), target.activityInfo.name);

        PatrolSysPlanListActivity list = Robolectric.buildActivity(PatrolSysPlanListActivity.class, started).setup().get();
        AdapterView<?> strip = (AdapterView<?>) list.findViewById(R.id.hlv_patrolsys_list_pic);
        // The list loads asynchronously, so the test waits until the strip's adapter holds the one
        // plan.
        TestHost.until(() -> strip.getAdapter().getCount() == 1);
        assertEquals("Opening", ((TextView) strip.getAdapter().getView(0, null, strip).findViewById(R.id.tv_pic_name)).getText().toString());
    }

    @Test
    public void pictureStripShowsThePlansAndTakesTheTouches() {
        PatrolSysListPicView view = new PatrolSysListPicView(host);
        IPlanList plan = new IPlanList();
        plan.plan_name = "Morning";
        // The second plan has no name but still takes a cell, giving a count of 2.
        view.updateAdapter(Arrays.asList(plan, new IPlanList()));
        AdapterView<?> strip = (AdapterView<?>) view.findViewById(R.id.hlv_patrolsys_list_pic);
        assertEquals(2, strip.getAdapter().getCount());
        View cell = strip.getAdapter().getView(0, null, strip);
        assertEquals("Morning", ((TextView) cell.findViewById(R.id.tv_pic_name)).getText().toString());
        // The strip view claims a touch-down, so touches go to it rather than to its children.
        assertTrue(view.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void timeGroupShowsItsTimeAndForwardsClicksOrChoices() {
        PatrolSysPictureItemView view = new PatrolSysPictureItemView(host);
        final List<String> calls = new ArrayList<>();
        view.addCallback(new PatrolSysPictureItemView.IShotPicItemCallback() {
            @Override
            public void onShotPicItemClick(int position, IShotPicture picture) {
                calls.add("click " + position + " " + picture.getUrl());
            }

            @Override
            public void onShotPicItemChoose(int position, IShotPicture picture) {
                calls.add("choose " + position + " " + picture.getUrl());
            }
        });
        // A group keyed by a full timestamp, holding two pictures.
        IPlanPics group = new IPlanPics("2026-12-17 10:30:15", Arrays.asList(pic("a", "2026-12-17 10:30:15"), pic("b", "2026-12-17 10:45:00")));
        TextView time = (TextView) view.findViewById(R.id.tv_itemview_picture_time);
        AdapterView<?> grid = (AdapterView<?>) view.findViewById(R.id.gv_itemview_picture_grid);

        // In this mode the header shows the time to the minute (10:30) and the user line is
        // visible.
        view.updateItemView(group, true, 0);
        assertEquals("2026-12-17 10:30", time.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_itemview_user_line).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        // Tap on cell 1 outside choice mode; it arrives as `onShotPicItemClick` with picture b.
        grid.performItemClick(null, 1, 1);

        // In the other mode the header shows only the date, the circle line is hidden, and each
        // cell shows its picture's HH:mm time.
        view.updateItemView(group, false, 1);
        assertEquals("2026-12-17", time.getText().toString());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.tv_itemview_user_circle_line).getVisibility());
        assertEquals("10:45", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_picture_time)).getText().toString());

        Map<String, IShotPicture> chosen = new HashMap<>();
        chosen.put("a", group.getPicList().get(0));
        // The overload with the chosen map (keyed by url) and the extra true flag marks a as
        // selected and turns taps into choices.
        view.updateItemView(group, true, chosen, true, 0);
        assertTrue(grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_picture_choose).isSelected());
        assertFalse(grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_picture_choose).isSelected());
        grid.performItemClick(null, 0, 0);
        // The first tap was forwarded as a click and the second as a choice, in call order.
        assertEquals("[click 1 b, choose 0 a]", calls.toString());
    }
}
