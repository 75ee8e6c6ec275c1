/*
 * Exercises CPlanDatabase, which keeps a user's plans, shot pictures and roles. Writes are made
 * without waiting, and queries answer through callbacks. The `await` helper polls until a callback
 * has filled an AtomicReference and then clears it. Because a query placed after a write sees that
 * write, the test relies on one ordered task queue per database instance. Each test uses its own
 * user id, so their data do not mix.
 */
package com.dramerio.model.patrolsysplan;

import com.dramerio.TestHost;
import com.dramerio.model.patrolsysplan.db.bean.IPlanList;
import com.dramerio.model.patrolsysplan.db.bean.IRoleList;
import com.dramerio.model.patrolsysplan.model.CPlanDatabase;
import com.dramerio.model.patrolsysplan.model.interf.IPicsListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IPlanListCallback;
import com.dramerio.model.patrolsysplan.model.interf.IRoleListCallback;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CPlanDatabaseTest {

    /**
     * Builds a plan row; only `plan_id` matters for deletion, so callers may pass null for the
     * other fields.
     */
    private static IPlanList plan(String id, String store, String start, String end) {
        IPlanList p = new IPlanList();
        p.plan_id = id;
        p.plan_name = "Plan " + id;
        p.store_id = store;
        p.start_time = start;
        p.end_time = end;
        return p;
    }

    private static IShotPicture pic(String url, String store, String time) {
        CShotPicture p = new CShotPicture();
        p.setUrl(url);
        p.setStoreID(store);
        p.setCreateTime(time);
        return p;
    }

    /**
     * Waits until a callback has stored a value, then takes it and resets the reference to null so
     * the same reference can wait for the next query.
     */
    private static <T> T await(AtomicReference<T> ref) {
        TestHost.until(() -> ref.get() != null);
        return ref.getAndSet(null);
    }

    /**
     * Joins plan ids with spaces, so an empty list gives "".
     */
    private static String ids(List<IPlanList> plans) {
        StringBuilder sb = new StringBuilder();
        for (IPlanList p : plans) sb.append(p.plan_id).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void plansArePutAndQueriedThroughTheTaskQueue() {
        CPlanDatabase db = new CPlanDatabase(RuntimeEnvironment.getApplication(), "u1");
        db.replacePlanList(Arrays.asList(plan("p2", "s1", "2026-12-17 12:00:00", "2026-12-17 18:00:00"),
                plan("p1", "s1", "2026-12-17 08:00:00", "2026-12-17 20:00:00"), plan("p3", "s2", "2026-12-18 08:00:00", "2026-12-18 20:00:00")));
        AtomicReference<List<IPlanList>> plans = new AtomicReference<>();
        IPlanListCallback<List<IPlanList>> onPlans = plans::set;
        db.queryPlanList("2026-12-17 13:00:00", onPlans);
        // Plans whose start/end window covers 13:00 on the 17th are p1 and p2, listed by start
        // time (08:00 before 12:00) even though p2 was inserted first.
        assertEquals("p1 p2", ids(await(plans)));

        IPlanList moved = plan("p2", "s1", "2026-12-18 12:00:00", "2026-12-18 18:00:00");
        db.updatePlanList(moved);
        // Deletion matches by id alone.
        db.deletePlanList(plan("p1", null, null, null));
        db.queryPlanList("2026-12-17 13:00:00", onPlans);
        // p1 is deleted and p2 has moved to the 18th, so nothing covers that moment any more.
        assertEquals("", ids(await(plans)));
        db.queryPlanList("2026-12-18 13:00:00", onPlans);
        // On the 18th, p3 (08:00) comes before the moved p2 (12:00).
        assertEquals("p3 p2", ids(await(plans)));

        // pictures of a plan: its store's, on the given day, newest first
        db.replacePicsList(Arrays.asList(pic("a", "s1", "2026-12-18 09:00:00"), pic("b", "s1", "2026-12-18 11:00:00"),
                pic("c", "s2", "2026-12-18 10:00:00"), pic("d", "s1", "2026-12-17 10:00:00")));
        AtomicReference<List<IShotPicture>> pics = new AtomicReference<>();
        IPicsListCallback<List<IShotPicture>> onPics = pics::set;
        // Plan p2 belongs to store s1, so c (store s2) and d (the 17th) are left out; b at 11:00
        // comes before a at 09:00.
        db.queryPicsList("p2", "2026-12-18 13:00:00", onPics);
        List<IShotPicture> got = await(pics);
        assertEquals(2, got.size());
        assertEquals("b", got.get(0).getUrl());
        assertEquals("a", got.get(1).getUrl());

        IRoleList role = new IRoleList();
        role.role_id = "r1";
        role.role_name = "Manager";
        db.replaceRoleList(Arrays.asList(role));
        role.role_name = "Boss";
        // Replacing with the same `role_id` keeps a single row holding the latest name.
        db.replaceRoleList(Arrays.asList(role));
        AtomicReference<List<IRoleList>> roles = new AtomicReference<>();
        IRoleListCallback<List<IRoleList>> onRoles = roles::set;
        db.queryRoleList(onRoles);
        List<IRoleList> r = await(roles);
        assertEquals(1, r.size());
        assertEquals("Boss", r.get(0).role_name);
    }

    @Test
    public void aQueryWithoutCallbackStillRunsInOrder() {
        CPlanDatabase db = new CPlanDatabase(RuntimeEnvironment.getApplication(), "u2");
        // A query with a null callback must not break the queue; the later query still sees p9.
        db.queryPlanList("2026-12-17 13:00:00", null);
        db.replacePlanList(new ArrayList<>(Arrays.asList(plan("p9", "s1", "2026-12-17 08:00:00", "2026-12-17 20:00:00"))));
        AtomicReference<List<IPlanList>> plans = new AtomicReference<>();
        db.queryPlanList("2026-12-17 13:00:00", plans::set);
        assertEquals("p9", ids(await(plans)));
    }
}
