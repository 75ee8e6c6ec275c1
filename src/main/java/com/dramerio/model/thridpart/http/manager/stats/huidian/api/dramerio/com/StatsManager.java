/*
 * Fetches the server clock from the stats host and hands it to a plain Callback as the raw data
 * string rather than as an entity. The request has no parameters, and each outcome ends in exactly
 * one of the two callback methods.
 */
package com.dramerio.model.thridpart.http.manager.stats.huidian.api.dramerio.com;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/** The server's clock, in seconds, that watch-time reports are stamped with. */
public class StatsManager {
    public interface Callback {
        void onSuccess(String entity);

        void onFaild();
    }

    public static class SystemTimeEntity extends BaseEntity {
        public String data;
    }

    private static StatsManager instance;

    public static synchronized StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void requestStatsGetSystemTime(final Callback callback) {
        String url = Common.builderUrl(Common.URL.HOST_STATS + "/system/time?", Common.AV.V1);
        // callback is called in every branch without a null check, so it must not be null.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<SystemTimeEntity>(new HttpRequest.RequestListener<SystemTimeEntity>() {
            @Override
            public void onRequestSuccess(SystemTimeEntity response) {
                // Only code "0" with data present counts as success, so onSuccess never receives
                // null; a "0" answer missing data goes to onFaild.
                if ("0".equals(response.getCode()) && response.data != null) {
                    callback.onSuccess(response.data);
                } else {
                    callback.onFaild();
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onFaild();
            }
        }).create(Request.Method.GET, url, null, null, new TypeToken<SystemTimeEntity>() {
        }.getType()));
    }
}
