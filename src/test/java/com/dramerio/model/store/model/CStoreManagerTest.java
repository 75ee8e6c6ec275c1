/*
 * Calls CStoreManager against a backend holding three stores and two channels of s1. Every
 * callback value, success or failure, is appended to results in arrival order, so each test waits
 * on the list's size and tells the kinds apart by type. The tests cover store lists with sort
 * letters and filters, a refused list query next to the factory delivery path, and a channel found
 * by store, device and channel ids and then rebuilt by createStoreChannel.
 */
package com.dramerio.model.store.model;

import com.dramerio.TestHost;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.stub.backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CStoreManagerTest {
    private BackendStub stub;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with an empty
     * list.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        stub = TestHost.backend("{\"tables\":{\"stores\":[{\"store_id\":\"s1\",\"store_name\":\"重庆店\",\"shopowner_phone\":\"110\"},"
                + "{\"store_id\":\"s2\",\"store_name\":\"北京店\"},{\"store_id\":\"s3\",\"store_name\":\"长沙店\",\"area_id\":\"a1\"}],"
                + "\"channels\":[{\"store_id\":\"s1\",\"device_auto_id\":\"d1\",\"channel_id\":\"0\",\"alias\":\"Door\",\"status\":\"0\"},"
                + "{\"store_id\":\"s1\",\"device_auto_id\":\"d1\",\"channel_id\":\"1\",\"alias\":\"Till\",\"device_flag\":\"1\"}]}}");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /**
     * A single callback type serves both outcomes: a list on success, a VolleyEntity on failure.
     */
    private <T> IStoreListCallback<List<T>> listCallback() {
        return new IStoreListCallback<List<T>>() {
            @Override
            public void onStoreListSuccess(List<T> list) {
                results.add(list);
            }

            @Override
            public void onStoreListFailed(VolleyEntity error) {
                results.add(error);
            }
        };
    }

    @Test
    public void storesComeWithTheirSortLetters() {
        // s1 comes first although the ids name s2 first, so the order does not follow the ids
        // argument. s3 is not asked for and is absent. 重庆店 reads as C, and 北京店 as B.
        CStoreManager.getInstance().queryStoreList("s2,s1", this.<IStoreList>listCallback());
        TestHost.until(() -> results.size() == 1);
        List<?> stores = (List<?>) results.get(0);
        assertEquals(2, stores.size());
        IStoreList2 first = (IStoreList2) stores.get(0);
        assertEquals("s1", first.getStoreId());
        assertEquals("C", first.getSortLetter());
        assertEquals("110", first.getShoppownerPhone());
        assertEquals("B", ((IStoreList2) stores.get(1)).getSortLetter());

        // Area "a1" with the keyword "店" leaves only s3, the one store that has area_id a1.
        CStoreManager.getInstance().queryStoreListWithChannel(null, "a1", false, "店", this.<IStoreList2>listCallback());
        TestHost.until(() -> results.size() == 2);
        assertEquals("s3", ((IStoreList2) ((List<?>) results.get(1)).get(0)).getStoreId());
    }

    @Test
    public void aRefusedListFailsButTheFactoryStillDeliversAnEmptyOne() {
        // The error code "3" reaches onStoreListFailed unchanged.
        stub.failNext("/base/store/list", "3", "no right");
        CStoreManager.getInstance().queryStoreList(null, this.<IStoreList>listCallback());
        TestHost.until(() -> results.size() == 1);
        assertEquals("3", ((VolleyEntity) results.get(0)).getCode());

        // With the backend stopped, deliveryStoreList still calls back, with an empty list rather
        // than an error.
        stub.stop();
        CStoreManager.getInstance().deliveryStoreList(null, new IStoreCallback<List<IStoreList>>() {
            @Override
            public void onDeliveryStoreList(List<IStoreList> list) {
                results.add(list);
            }
        });
        TestHost.until(() -> results.size() == 2);
        assertTrue(((List<?>) results.get(1)).isEmpty());
    }

    @Test
    public void aChannelIsFoundByItsIdsAndRebuiltForThePlayer() {
        // Channel d1/1 of s1 is "Till" with device_flag "1". It has no status field, yet isOnLine
        // is true; the store name is taken from store s1.
        CStoreManager.getInstance().queryStoreChannel("s1", "d1", "1", new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> map) {
                results.add(CStoreManager.getInstance().createStoreChannel(map));
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
                results.add(error);
            }
        });
        TestHost.until(() -> results.size() == 1);
        IStoreChannel channel = (IStoreChannel) results.get(0);
        assertEquals("Till", channel.getAlias());
        assertEquals("重庆店", channel.getStoreName());
        assertTrue(channel.isDeviceFlag());
        assertTrue(channel.isOnLine());

        // Channel "7" does not exist on d1, so the failure callback runs and no map is added.
        CStoreManager.getInstance().queryStoreChannel("s1", "d1", "7", new IStoreChannelCallback<Map<String, String>>() {
            @Override
            public void onStoreChannelSuccess(Map<String, String> map) {
                results.add(map);
            }

            @Override
            public void onStoreChannelFailed(VolleyEntity error) {
                results.add(error);
            }
        });
        TestHost.until(() -> results.size() == 2);
        assertFalse(results.get(1) instanceof Map);
    }
}
