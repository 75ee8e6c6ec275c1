/*
 * Sends CEventManager's requests to seeded events, templates, users, priorities and checklist
 * templates. Each answer is read from the bus through typed onEventMainThread handlers that
 * collect into got. next takes the first arrival, for tests with one request. of waits for the
 * first object of a given type, so several requests can run together and reply in any order. The
 * tests cover data passed through, the tree levels set on event templates, and three failure
 * shapes: a failed entity of the call's own type, a VolleyEntity, and an empty failed entity when
 * the server cannot be reached.
 */
package com.dramerio.model.thridpart.http.manager.event;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.PriorityEntity;
import com.dramerio.model.thridpart.http.manager.BusTestBase;
import com.dramerio.model.thridpart.http.manager.event.entity.CountEventV3_1;
import com.dramerio.model.thridpart.http.manager.event.entity.EventDetailUserInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.EventTempInfoEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.MyHandleUserEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.StoreEventCountthEntity;
import com.dramerio.model.thridpart.http.manager.event.entity.TempInfoEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** CEventManager's requests reach the stand-in through Common.getNewUrl and their answers arrive on the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class CEventManagerTest extends BusTestBase {
    /**
     * s1 has two events, event 1 waiting and event 2 handled with expiration_status 1; event 3
     * belongs to s2. u2 handles event 1, which is why getMyHandUser returns Bob.
     */
    private static final String SEED = ("{'tables':{'events':["
            + "{'event_id':'1','store_id':'s1','handle_status':'0','handler_id':'u2','create_time':'2026-01-01 10:00:00'},"
            + "{'event_id':'2','store_id':'s1','handle_status':'1','expiration_status':'1','create_time':'2026-01-01 11:00:00'},"
            + "{'event_id':'3','store_id':'s2','handle_status':'0','create_time':'2026-01-01 12:00:00'}],"
            + "'event_templates':[{'templates_id':'10','title':'Safety','content':[{'categories_id':'20','title':'Fire',"
            + "'items':[{'items_id':'p1','title':'Smoke'}]}]}],"
            + "'users':[{'user_id':'u1','real_name':'Ann'},{'user_id':'u2','real_name':'Bob'}],"
            + "'priorities':[{'priority_id':'3','priority_name':'High'}],"
            + "'templates':[{'templates_id':'5','title':'Daily','content':[{'categories_id':'6','title':'Shelf',"
            + "'items':[{'items_id':'i7','title':'Clean'}]}]}]}}").replace('\'', '"');

    public CEventManagerTest() {
        super(SEED);
    }

    public void onEventMainThread(CountEventV3_1 e) {
        got.add(e);
    }

    public void onEventMainThread(EventTempInfoEntity e) {
        got.add(e);
    }

    public void onEventMainThread(EventDetailUserInfoEntity e) {
        got.add(e);
    }

    public void onEventMainThread(VolleyEntity e) {
        got.add(e);
    }

    /**
     * Catches entities that have no handler of their own, such as PriorityEntity; the contains
     * check keeps an object from being added twice when a more specific handler has already added
     * it.
     */
    public void onEventMainThread(BaseEntity e) {
        if (!got.contains(e)) got.add(e);
    }

    /**
     * Polls until an object of the type is present, then returns the first one, so the four
     * requests in one test may complete in any order.
     */
    private <T> T of(Class<T> type) {
        TestHost.until(() -> got.stream().anyMatch(type::isInstance));
        return type.cast(got.stream().filter(type::isInstance).findFirst().get());
    }

    /**
     * Returns the first arrival without removing it from got.
     */
    private Object next() {
        TestHost.until(() -> !got.isEmpty());
        return got.get(0);
    }

    private static NameValueUtils stores(String ids) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_ids", ids);
        return nvu;
    }

    @Test
    public void theCountReachesTheSavedHostAndArrivesOnTheBus() {
        CEventManager.getInstance().getEventCountV3_1(stores("s1"));
        CountEventV3_1 count = (CountEventV3_1) next();
        assertTrue(count.isSuccess);
        // total counts both s1 events; wait is event 1 with handle_status 0, handled is event 2,
        // and overdue comes from event 2's expiration_status.
        assertEquals(2, count.data.total);
        assertEquals(1, count.data.wait);
        assertEquals(1, count.data.handled);
        assertEquals(1, count.data.overdue);
        // The recorded request shows that the store ids were sent and that platform=android was
        // added, though the test never set it.
        BackendStub.Req req = stub.lastRequest("/event/event/statis");
        assertEquals("s1", req.param("store_ids"));
        assertEquals("android", req.param("platform"));
    }

    @Test
    public void templatesArePostedWithTheirTreeLevels() {
        CEventManager.getInstance().getAllEventTemplate();
        EventTempInfoEntity t = (EventTempInfoEntity) next();
        EventTempInfoEntity.CategoriesContentInfo category = t.data.get(0).content.get(0);
        // Depth starts at 1 for the template; the category gets parentId 10 from its template and
        // depth 2, and the item gets parentId 20 from its category and depth 3.
        assertEquals(1, t.data.get(0).depth);
        assertEquals(10, category.parentId);
        assertEquals(2, category.depth);
        assertEquals(20, category.items.get(0).parentId);
        assertEquals(3, category.items.get(0).depth);
    }

    @Test
    public void prioritiesCountsHandlersAndTemplatesKeepTheAnswersData() {
        NameValueUtils store = new NameValueUtils();
        store.put("store_id", "s1");
        CEventManager.getInstance().queryPriority();
        CEventManager.getInstance().getStoreEventCountInfo(store);
        CEventManager.getInstance().getMyHandUser(new NameValueUtils());
        CEventManager.getInstance().getAllTemplate();
        assertEquals("High", of(PriorityEntity.class).data.get(0).priority_name);
        StoreEventCountthEntity count = of(StoreEventCountthEntity.class);
        assertEquals(2, count.data.total);
        assertEquals(1, count.data.wait);
        assertEquals("Bob", of(MyHandleUserEntity.class).data.get(0).real_name);
        TempInfoEntity.CategoriesContentInfo category = of(TempInfoEntity.class).data.items.get(0).content.get(0);
        assertEquals("Shelf", category.title);
        assertEquals("i7", category.items.get(0).items_id);
        assertEquals("Clean", category.items.get(0).title);
    }

    @Test
    public void aServerErrorIsPostedAsAFailedEntityOfTheSameType() {
        // A failed count still arrives as a CountEventV3_1, with isSuccess false and the server's
        // code.
        stub.failNext("/event/event/statis", "1", "busy");
        CEventManager.getInstance().getEventCountV3_1(stores("s1"));
        CountEventV3_1 count = (CountEventV3_1) next();
        assertFalse(count.isSuccess);
        assertEquals("1", count.getCode());
    }

    @Test
    public void aServerErrorOfTheHandleCallIsPostedAsAVolleyEntity() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("event_id", "99");
        // No failNext is set, yet the reply carries code 307110 and reaches the bus as a
        // VolleyEntity, not as a failed entity of the call's type.
        CEventManager.getInstance().handleEventDetailAcceptStatus(nvu);
        VolleyEntity error = (VolleyEntity) next();
        assertEquals("307110", error.getCode());
    }

    @Test
    public void aFailedRequestPostsAnEmptyFailedEntity() {
        // With the backend stopped the request gets no answer at all, so the posted entity has
        // isSuccess false and a null code.
        stub.stop();
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("event_id", "1");
        CEventManager.getInstance().getEventPushUserList(nvu);
        EventDetailUserInfoEntity users = (EventDetailUserInfoEntity) next();
        assertFalse(users.isSuccess);
        assertNull(users.getCode());
    }
}
