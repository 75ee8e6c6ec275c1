/*
 * Sends two GETs to the base host, each url being the versioned path with the caller's nvu
 * appended as the query string, and queues them on the shared Volley queue. getGroupStoreAll
 * parses into GroupStoreAllEntity through a fixed TypeToken, while check_store_widget is generic
 * and lets the callback's type decide. Answers reach the caller's BaseIF; no state is kept apart
 * from the single instance.
 */
package com.dramerio.model.thridpart.http.manager.store;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.store.entity.GroupStoreAllEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * Store requests: the stores visible for a widget, and whether a store has a widget.
 */
public class StoreManager {
    private static final String URL_GROUP_STORE_ALL = "/store/group_store_all?";
    private static final String URL_CHECK_STORE_WIDGET = "/store/check_widget?";

    private static StoreManager instance;

    private StoreManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the private constructor
     * keeps this the only way to get one.
     */
    public static synchronized StoreManager getInstance() {
        if (instance == null) {
            instance = new StoreManager();
        }
        return instance;
    }

    public void getGroupStoreAll(NameValueUtils nvu, BaseIF<GroupStoreAllEntity> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_GROUP_STORE_ALL, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<GroupStoreAllEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url, new TypeToken<GroupStoreAllEntity>() {
                }));
    }

    /** The answer is parsed into the type the callback is written for. */
    public <T extends BaseEntity> void check_store_widget(NameValueUtils nvu, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_CHECK_STORE_WIDGET, Common.AV.V1) + nvu.toString(false);
        // A callback written for CheckStoreWidgetEntity gets data.items, one entry per store.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }
}
