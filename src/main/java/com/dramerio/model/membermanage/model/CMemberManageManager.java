/*
 * Issues two GET requests that share one query layout and differ only in path and in the entity
 * Gson parses the answer into. Both public methods pass their arguments to request. request builds
 * the query, adds a Volley request to the shared request queue, and passes success or failure to
 * the caller's listener. The manager keeps no per-request state, so one instance serves all
 * callers.
 */
package com.dramerio.model.membermanage.model;

import com.dramerio.model.membermanage.http.entity.ReturnCustomerAnalyseEntity;
import com.dramerio.model.membermanage.http.entity.ReturncustomerAgeDetailEntity;
import com.dramerio.model.membermanage.listener.MemberCallBackListener;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Face-based customer analysis requests of the member screens.
 */
public class CMemberManageManager {
    private static final String URL_RETURNCUSTOMER_ANALYSE = "/face/returncustomer/analyse?";
    private static final String URL_RETURNCUSTOMER_AGE_DETAIL = "/face/returncustomer/age_detail?";

    private static CMemberManageManager instance;

    /**
     * Created lazily. The method is synchronized so that two threads calling at once cannot each
     * create an instance.
     */
    public static synchronized CMemberManageManager getInstance() {
        if (instance == null) {
            instance = new CMemberManageManager();
        }
        return instance;
    }

    /** The age buckets of the stores' (or devices') customers from startDate to endDate. */
    public void requestFaceReturncustomerAnalyse(String storeIds, String deviceIds, String startDate, String endDate, String groupId,
                                                 MemberCallBackListener<ReturnCustomerAnalyseEntity> listener) {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson can build
        // ReturnCustomerAnalyseEntity from the answer.
        request(URL_RETURNCUSTOMER_ANALYSE, storeIds, deviceIds, startDate, endDate, groupId, listener, new TypeToken<ReturnCustomerAnalyseEntity>() {
        });
    }

    /** The age buckets of each day from startDate to endDate, with their returning customers. */
    public void requestFaceReturncustomerAgeDetail(String storeIds, String deviceIds, String startDate, String endDate, String groupId,
                                                   MemberCallBackListener<ReturncustomerAgeDetailEntity> listener) {
        request(URL_RETURNCUSTOMER_AGE_DETAIL, storeIds, deviceIds, startDate, endDate, groupId, listener, new TypeToken<ReturncustomerAgeDetailEntity>() {
        });
    }

    /**
     * Both callback branches call the listener without a null check, so callers must pass one.
     */
    private <T extends BaseEntity> void request(String path, String storeIds, String deviceIds, String startDate, String endDate, String groupId,
                                                final MemberCallBackListener<T> listener, TypeToken<T> type) {
        // All five parameters are put in this order whatever their values. How null or empty
        // values are written is left to NameValueUtils.
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("store_ids", storeIds);
        nvu.put("device_ids", deviceIds);
        nvu.put("start_date", startDate);
        nvu.put("end_date", endDate);
        nvu.put("group_id", groupId);
        // The query text is appended after the URL that builderUrl returns for the keliu host, the
        // path and version V1.
        String url = Common.builderUrl(Common.URL.HOST_keliu + path, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(new BaseIF<T>() {
            @Override
            public void onSuccess(T response) {
                listener.onRequestSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                listener.onRequestFailed(response);
            }
        })).createGsonRequestByGet(url, type));
    }
}
