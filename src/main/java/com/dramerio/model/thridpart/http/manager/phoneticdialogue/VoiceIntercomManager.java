/*
 * Asks the base host whether a device channel has the intercom ability, by a GET whose
 * device_auto_id and channel parameters are built here from the arguments. The answer is parsed
 * into the type the callback is written for, such as VoiceIntercomEntity, and handed to that
 * callback.
 */
package com.dramerio.model.thridpart.http.manager.phoneticdialogue;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** Whether a device channel can talk back. */
public class VoiceIntercomManager {
    private static VoiceIntercomManager instance;

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized VoiceIntercomManager getInstance() {
        if (instance == null) {
            instance = new VoiceIntercomManager();
        }
        return instance;
    }

    public <T extends BaseEntity> void VoiceIntercomPermission(String deviceAutoId, String channel, BaseIF<T> callback) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", deviceAutoId);
        nvu.put("channel", channel);
        String url = Common.builderUrl(Common.URL.HOST_BASE + "/device/intercom/ability?", Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url, null, null, HttpRequest.typeOf(callback)));
    }
}
