/*
 * Queues GETs for two passenger reports on the report host and posts each result on the EventBus,
 * where subscribers pick it by class. Both build their url through the url helper. The statistics
 * call uses HttpRequest.toEventBus(); the sort call uses its own listener, which posts every
 * parsed answer on success and the VolleyEntity on failure.
 */
package com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.passenger;

import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuSortEntity;
import com.dramerio.model.thridpart.http.manager.report.api.dramerio.com.entity.KeliuStatisticsAllStoreEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Passenger (keliu) report requests; answers are posted on the EventBus.
 */
public class PassengerManager {
    private static final String URL_STATISTICS_ALL_STORE = "/keliu/statistics_all_store?";
    private static final String URL_SORT = "/keliu/sort?";

    private static PassengerManager instance;

    private PassengerManager() {
    }

    public static synchronized PassengerManager getInstance() {
        if (instance == null) {
            instance = new PassengerManager();
        }
        return instance;
    }

    /**
     * The versioned host path with nvu's query string appended; nvu must be complete when this
     * runs.
     */
    private static String url(String path, NameValueUtils nvu) {
        return Common.builderUrl(Common.URL.HOST_REPORT + path, Common.AV.V1) + nvu.toString(false);
    }

    /** Totals of the stores in store_ids; code "0" posts the entity, anything else a VolleyEntity. */
    public void keliuStatisticsAllStore(NameValueUtils nvu) {
        // The type argument on toEventBus must match the request's so the listener and the parser
        // agree.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<KeliuStatisticsAllStoreEntity>(HttpRequest.<KeliuStatisticsAllStoreEntity>toEventBus())
                .createGsonRequestByGet(url(URL_STATISTICS_ALL_STORE, nvu), new TypeToken<KeliuStatisticsAllStoreEntity>() {
                }));
    }

    /** The ranking is posted whatever its code, as its subscriber checks the code itself. */
    public void keliuSort(NameValueUtils nvu) {
        // Subscribers to the ranking must handle both KeliuSortEntity and VolleyEntity, since
        // either may be posted for one call.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<KeliuSortEntity>(new HttpRequest.RequestListener<KeliuSortEntity>() {
            @Override
            public void onRequestSuccess(KeliuSortEntity response) {
                EventBus.getDefault().post(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // Network and parse failures land here and go out as a VolleyEntity.
                EventBus.getDefault().post(volleyEntity);
            }
        }).createGsonRequestByGet(url(URL_SORT, nvu), new TypeToken<KeliuSortEntity>() {
        }));
    }
}
