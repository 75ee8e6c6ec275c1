/*
 * Tests both ways the http managers return a reply, using a seeded backend. StoreManager hands its
 * reply to a BaseIF callback: code zero goes to onSuccess, other codes to onFailed as a
 * VolleyEntity. PosManager posts its reply on the EventBus, where the onEventMainThread methods
 * add it to got from BusTestBase. Each call is followed by a wait, since replies arrive
 * asynchronously.
 */
package com.dramerio.model.thridpart.http.manager;

import com.dramerio.TestHost;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.PosManager;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.store.StoreManager;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The two ways managers hand on an answer: to a BaseIF callback, or on the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class ManagersTest extends BusTestBase {
    /**
     * Only s1 lists widget 1000067, so the filtered store list holds one item; both trades belong
     * to s1.
     */
    private static final String SEED = ("{'tables':{"
            + "'stores':[{'store_id':'s1','store_name':'One','widget_ids':['1000067']},{'store_id':'s2','store_name':'Two','widget_ids':[]}],"
            + "'pos_trades':[{'trade_no':'T100','store_id':'s1','trade_time':'2026-01-01 10:00:00'},"
            + "{'trade_no':'T200','store_id':'s1','trade_time':'2026-01-01 11:00:00'}]}}").replace('\'', '"');
    /**
     * Holds callback results, kept apart from got, which gathers bus events.
     */
    private final List<Object> results = new ArrayList<>();

    public ManagersTest() {
        super(SEED);
    }

    public void onEventMainThread(PosTradeByNumEntity e) {
        got.add(e);
    }

    public void onEventMainThread(VolleyEntity e) {
        got.add(e);
    }

    private void groupStores() {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("widget_id", "1000067");
        StoreManager.getInstance().getGroupStoreAll(nvu, new BaseIF<GroupStoreAllEntity>() {
            @Override
            public void onSuccess(GroupStoreAllEntity response) {
                results.add(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                results.add(response);
            }
        });
        // Blocks until either onSuccess or onFailed has added something.
        TestHost.until(() -> !results.isEmpty());
    }

    @Test
    public void aCallbackGetsCodeZeroAsSuccessAndOtherCodesAsFailure() {
        groupStores();
        // remove(0) empties results, so the second groupStores call waits for its own reply
        // instead of returning at once.
        GroupStoreAllEntity stores = (GroupStoreAllEntity) results.remove(0);
        assertEquals(1, stores.data.items.size());
        assertEquals("s1", stores.data.items.get(0).store_id);

        // Only the next request to this path fails, and its code and message come back in the
        // VolleyEntity.
        stub.failNext("/base/store/group_store_all", "410001", "no widget");
        groupStores();
        VolleyEntity error = (VolleyEntity) results.get(0);
        assertEquals("410001", error.getCode());
        assertEquals("no widget", error.getMsg());
    }

    @Test
    public void theBusGetsCodeZeroAsTheEntityAndOtherCodesAsAVolleyEntity() {
        NameValueUtils nvu = new NameValueUtils();
        // T2 matches T200 but not T100, so total_count is 1.
        nvu.put("trade_no", "T2");
        PosManager.getInstance().requestPosQueryTradeByNum(nvu);
        TestHost.until(() -> !got.isEmpty());
        // remove(0) empties got again, so the wait after the second request sees the failure's
        // event and not this one.
        PosTradeByNumEntity trades = (PosTradeByNumEntity) got.remove(0);
        assertEquals(1, trades.data.total_count);
        assertEquals("T200", trades.data.items.get(0).trade_no);

        stub.failNext("/pos/trade/by_num", "2", "denied");
        PosManager.getInstance().requestPosQueryTradeByNum(nvu);
        TestHost.until(() -> !got.isEmpty());
        assertEquals("2", ((VolleyEntity) got.get(0)).getCode());
    }
}
