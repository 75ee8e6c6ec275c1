/*
 * Builds and queues GET requests for the traffic screens through one shared instance. Each public
 * method fills a NameValueUtils with its query pairs and passes it to get, which joins the path to
 * the traffic host and parses the answer into the given entity type.
 */
package com.dramerio.model.traffic.model;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;
import com.dramerio.model.traffic.http.entity.TrafficPlateEntity;
import com.dramerio.model.traffic.http.entity.TrafficRankEntity;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;

/** Vehicle traffic requests of the traffic screens. */
public class CPassengerManager {
    private static final String URL_STORE_LIST = "/traffic/store_list?";
    private static final String URL_STORE_RANK = "/traffic/store_rank?";
    private static final String URL_PLATE_LIST = "/traffic/plate_list?";

    /**
     * Created lazily on the first getInstance call.
     */
    private static CPassengerManager instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized CPassengerManager getInstance() {
        if (instance == null) {
            instance = new CPassengerManager();
        }
        return instance;
    }

    private static <T extends BaseEntity> void get(String path, NameValueUtils nvu, Class<T> type, BaseIF<T> callback) {
        // The path, ending in "?", goes through Common.builderUrl with av version 1, and the pairs
        // from toString(false) are appended after it.
        String url = Common.builderUrl(Common.URL.HOST_TRAFFIC + path, Common.AV.V1) + nvu.toString(false);
        // The request is only queued here; the callback runs later when Volley delivers the
        // answer.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, type));
    }

    /**
     * Sends no pairs and relays the answer to the screen's callback interface.
     */
    public void passengerStoreList(final IPassengerStoreListCallback callback) {
        get(URL_STORE_LIST, new NameValueUtils(), PassengerStoreEntity.class, new BaseIF<PassengerStoreEntity>() {
            @Override
            public void onSuccess(PassengerStoreEntity response) {
                callback.onPassengerStoreListSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onPassengerStoreListFailed(response);
            }
        });
    }

    public void storeRank(String storeIds, String startDate, String endDate, BaseIF<TrafficRankEntity> callback) {
        NameValueUtils nvu = new NameValueUtils();
        // The store ids are passed as one string. The dates may be null when no range was chosen.
        nvu.put("store_ids", storeIds);
        nvu.put("start_date", startDate);
        nvu.put("end_date", endDate);
        get(URL_STORE_RANK, nvu, TrafficRankEntity.class, callback);
    }

    /** Plate records of the stores in the range; a plate keeps only its own records. */
    public void plateList(String storeIds, String startDate, String endDate, String plate, BaseIF<TrafficPlateEntity> callback) {
        // The plate may be empty when the search field is blank, or null when none was set.
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_ids", storeIds);
        nvu.put("start_date", startDate);
        nvu.put("end_date", endDate);
        nvu.put("plate", plate);
        get(URL_PLATE_LIST, nvu, TrafficPlateEntity.class, callback);
    }
}
