/*
 * Requests the list of audio clips recorded alongside a store's video as a GET on the base host at
 * API V1, and passes the answer to the caller's callback.
 */
package com.dramerio.model.thridpart.http.manager.huiting;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** The audio recordings of a store's sound devices that go with its video. */
public class HuitingManager {
    private static HuitingManager instance;

    public static synchronized HuitingManager getInstance() {
        if (instance == null) {
            instance = new HuitingManager();
        }
        return instance;
    }

    /**
     * T is not fixed here: HttpRequest.typeOf reads the target type from the callback, so the
     * callback's entity type decides what the answer is parsed into.
     */
    public <T extends BaseEntity> void GetAudioVideoList(NameValueUtils nvu, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + "/huiting/audio_video/list?", Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }
}
