/*
 * Builds GET requests on the patrol-system host at API V1 and hands each answer to the caller's
 * BaseIF callback rather than the EventBus. The two store-range requests share the store_ids,
 * start_date and end_date parameters built by range. The unqualified sort adds paging and order,
 * and the preset-position request needs only a device and a channel. Like the other managers it
 * keeps no state beyond its singleton.
 */
package com.dramerio.model.thridpart.http.manager.inspect;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectDeviceYzwEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectStoresStatisticEntity;
import com.dramerio.model.thridpart.http.manager.inspect.entity.InspectUnqualifiedStoresSort;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * Inspection (spot check) requests on the patrol-system host: picture statistics, stores sorted by
 * unqualified pictures, and a device's preset positions.
 */
public class InspectManager {
    private static final String URL_STORES_STATISTIC = "/inspect/stores/statistic?";
    private static final String URL_UNQUALIFIED_STORES_SORT = "/inspect/unqualified/stores_sort?";
    private static final String URL_DEVICE_YZW = "/inspect/device/yuzhiwei?";

    private static InspectManager instance;

    private InspectManager() {
    }

    public static synchronized InspectManager getInstance() {
        if (instance == null) {
            instance = new InspectManager();
        }
        return instance;
    }

    /**
     * Every request funnels here: the path is joined to the host, then nvu.toString(false) is
     * appended after the path's trailing '?'.
     */
    private static <T extends BaseEntity> void get(String path, NameValueUtils nvu, TypeToken<T> type, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOSTURL_PATROLSYS + path, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback)).createGsonRequestByGet(url, type));
    }

    /**
     * store_ids is a single String, so a multi-store query arrives here already joined.
     */
    private static NameValueUtils range(String storeIds, String startDate, String endDate) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_ids", storeIds);
        nvu.put("start_date", startDate);
        nvu.put("end_date", endDate);
        return nvu;
    }

    public void requestInspectStoresStatistic(String storeIds, String startDate, String endDate, BaseIF<InspectStoresStatisticEntity> callback) {
        get(URL_STORES_STATISTIC, range(storeIds, startDate, endDate), new TypeToken<InspectStoresStatisticEntity>() {
        }, callback);
    }

    /** sort: "1" descending, "2" ascending, "" the server's order. */
    public void requestInspectUnqualifiedStoresSort(String storeIds, String startDate, String endDate, int count, String page, String sort, BaseIF<InspectUnqualifiedStoresSort> callback) {
        NameValueUtils nvu = range(storeIds, startDate, endDate);
        // With count 20, page "1" and sort "1" the query carries six parameters: the three from
        // range, then count, page and sort. page stays a String while count is an int, each going
        // through the matching put overload.
        nvu.put("count", count);
        nvu.put("page", page);
        nvu.put("sort", sort);
        get(URL_UNQUALIFIED_STORES_SORT, nvu, new TypeToken<InspectUnqualifiedStoresSort>() {
        }, callback);
    }

    /**
     * Needs no store or date range; the answer lists preset positions for the one device channel.
     */
    public void requestInspectYzw(String deviceAutoId, String channelId, BaseIF<InspectDeviceYzwEntity> callback) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", deviceAutoId);
        nvu.put("channel_id", channelId);
        get(URL_DEVICE_YZW, nvu, new TypeToken<InspectDeviceYzwEntity>() {
        }, callback);
    }
}
