/*
 * Sends the home tab's customer summary query as a GET to the statistics host rather than the base
 * host, and hands the answer to the caller's BaseIF callback instead of the EventBus.
 */
package com.dramerio.model.thridpart.http.manager.homepage;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.homepage.entity.CustomerSummaryEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * Requests of the home tab's module cards.
 */
public class HomePageManager {
    private static final String URL_CUSTOMER_SUMMARY = "/customer/summary?";

    private static HomePageManager instance;

    /**
     * Lazily creates the shared instance under the class lock; the manager holds no other state.
     */
    public static synchronized HomePageManager getInstance() {
        if (instance == null) {
            instance = new HomePageManager();
        }
        return instance;
    }

    /** The customer metrics of start_date to end_date, for the comma-joined metric types. */
    public void requestCustomerSummary(NameValueUtils nvu, BaseIF<CustomerSummaryEntity> callback) {
        // The V1 URL ends in '?' from the path constant, so the parameters from
        // nvu.toString(false) follow it directly.
        String url = Common.builderUrl(Common.URL.HOST_STATS + URL_CUSTOMER_SUMMARY, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<CustomerSummaryEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url, new TypeToken<CustomerSummaryEntity>() {
                }));
    }
}
