/*
 * Queues GETs on the traffic host for store details, device details and the corridor-model switch,
 * all through the shared get helper, with each answer parsed into the callback's type. The two
 * detail calls accept any request bean and turn it into query parameters with params, so the
 * bean's field names must match the server's parameter names. The corridor call builds its two
 * parameters by hand.
 */
package com.dramerio.model.thridpart.http.manager.traffic;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Map;

/**
 * Vehicle traffic requests. Answers are parsed into the type the callback is written for.
 */
public class TrafficManager {
    private static final String URL_STORE_DETAIL = "/traffic/store_detail?";
    private static final String URL_DEVICE_DETAIL = "/traffic/device_detail?";
    private static final String URL_CORRIDOR_MODEL = "/traffic/corridor_model?";

    private static TrafficManager instance;

    private TrafficManager() {
    }

    public static synchronized TrafficManager getInstance() {
        if (instance == null) {
            instance = new TrafficManager();
        }
        return instance;
    }

    private static <T extends BaseEntity> void get(String path, NameValueUtils nvu, BaseIF<T> callback) {
        // Versioned host path plus nvu's query string.
        String url = Common.builderUrl(Common.URL.HOST_TRAFFIC + path, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }

    /** The request bean's set fields become the query parameters. */
    private static NameValueUtils params(Object request) {
        NameValueUtils nvu = new NameValueUtils();
        // Gson's toJsonTree leaves out null fields by default, while primitive fields are always
        // sent, even at 0. For a bean with store_id "12", an int page of 0 and a null cursor, this
        // yields store_id=12 and page=0. A null request makes getAsJsonObject throw, and a field
        // holding a nested object makes getAsString throw.
        for (Map.Entry<String, JsonElement> e : new Gson().toJsonTree(request).getAsJsonObject().entrySet()) {
            nvu.put(e.getKey(), e.getValue().getAsString());
        }
        return nvu;
    }

    public <T extends BaseEntity> void requestStoreDetailData(Object request, BaseIF<T> callback) {
        get(URL_STORE_DETAIL, params(request), callback);
    }

    public <T extends BaseEntity> void requestDeviceDetailData(Object request, BaseIF<T> callback) {
        get(URL_DEVICE_DETAIL, params(request), callback);
    }

    public <T extends BaseEntity> void requestDeviceReportCorridorModel(String deviceAutoId, String channelId, BaseIF<T> callback) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", deviceAutoId);
        nvu.put("channel_id", channelId);
        get(URL_CORRIDOR_MODEL, nvu, callback);
    }
}
