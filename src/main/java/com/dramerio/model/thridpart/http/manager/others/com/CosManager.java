/*
 * Queues one GET for a channel's cloud recording history on the base host at API V1; the caller
 * gets nothing back directly and must subscribe for CosCloudHistoryEntity.
 */
package com.dramerio.model.thridpart.http.manager.others.com;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/** The cloud recordings of a channel; the answer is posted on the EventBus. */
public class CosManager {
    private static CosManager instance;

    public static synchronized CosManager getInstance() {
        if (instance == null) {
            instance = new CosManager();
        }
        return instance;
    }

    public void requestCloudHistory(NameValueUtils nvu) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + "/cloud/history?", Common.AV.V1) + nvu.toString(false);
        // Uses the general create call with GET and the raw Type from getType(), and the query
        // built from nvu follows the path's '?'.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<CosCloudHistoryEntity>(HttpRequest.<CosCloudHistoryEntity>toEventBus())
                .create(Request.Method.GET, url, null, null, new TypeToken<CosCloudHistoryEntity>() {
                }.getType()));
    }
}
