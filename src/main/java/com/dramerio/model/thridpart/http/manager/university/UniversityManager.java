/*
 * Builds a GET url for the signed-url call on the base host, appends the caller's parameters as
 * the query string, and queues the request on the shared queue, handing the answer to the caller's
 * callback parsed into that callback's entity type.
 */
package com.dramerio.model.thridpart.http.manager.university;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** Signs a video url for playing. */
public class UniversityManager {
    private static UniversityManager instance;

    /**
     * Creates the one shared instance lazily; synchronized so threads calling at the same time get
     * the same object.
     */
    public static synchronized UniversityManager getInstance() {
        if (instance == null) {
            instance = new UniversityManager();
        }
        return instance;
    }

    public <T extends BaseEntity> void requestSignedUrl(NameValueUtils nvu, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + "/video/signed_url?", Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }
}
