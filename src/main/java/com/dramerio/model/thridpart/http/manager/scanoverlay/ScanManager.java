/*
 * Sends GETs to the POS host on two scan paths through the shared get helper and hands the answer
 * to the caller's BaseIF. The answer is parsed into the type the callback is written for, so
 * callers choose ScanOverlayGoodDetailResponse or ScanOverlayCommodityListEntity by how they
 * declare it.
 */
package com.dramerio.model.thridpart.http.manager.scanoverlay;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** Scanned commodities of a store: one by id, or a page in a time range. */
public class ScanManager {
    private static ScanManager instance;

    public static synchronized ScanManager getInstance() {
        if (instance == null) {
            instance = new ScanManager();
        }
        return instance;
    }

    private <T extends BaseEntity> void get(String path, NameValueUtils nvu, BaseIF<T> callback) {
        // The url is the versioned path plus nvu's query string, so paging and time-range
        // parameters must be in nvu before the call.
        String url = Common.builderUrl(Common.URL.HOST_POS + path, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }

    public <T extends BaseEntity> void requestDetail(NameValueUtils nvu, BaseIF<T> callback) {
        get("/scan/commodity/detail?", nvu, callback);
    }

    public <T extends BaseEntity> void getCommodityListByPage(NameValueUtils nvu, BaseIF<T> callback) {
        get("/scan/commodity/list?", nvu, callback);
    }
}
