/*
 * Sends two requests to the POS host, each answer parsed into the type the callback is written for
 * and passed to the caller's BaseIF. requestCorrect POSTs nvu.params as the body with no query
 * string, while requestPosDownloadGet sends nvu in the url as a GET.
 */
package com.dramerio.model.thridpart.http.manager.storemanager;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** Store-manager requests of the player: correcting an abnormal record, an abnormal trade's video. */
public class StoreMgrManager {
    private static StoreMgrManager instance;

    public static synchronized StoreMgrManager getInstance() {
        if (instance == null) {
            instance = new StoreMgrManager();
        }
        return instance;
    }

    public <T extends BaseEntity> void requestCorrect(NameValueUtils nvu, BaseIF<T> callback) {
        // The url stays without a query string, so every parameter must be in nvu.params for the
        // body.
        String url = Common.builderUrl(Common.URL.HOST_POS + "/abnormal/correct?", Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.POST, url, nvu.params, null, HttpRequest.typeOf(callback)));
    }

    public <T extends BaseEntity> void requestPosDownloadGet(NameValueUtils nvu, BaseIF<T> callback) {
        // Parameters are read from nvu into the url here, so they must all be set before the call.
        String url = Common.builderUrl(Common.URL.HOST_POS + "/abnormal/download/get?", Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }
}
