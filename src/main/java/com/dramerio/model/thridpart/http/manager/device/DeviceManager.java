/*
 * Singleton for device-service requests on Common.URL.HOST_BASE with version V1. Each of the five
 * requests goes through request, which puts the parameters in the url for GET and in the body for
 * POST, and parses the answer into the type taken from the callback. isSupport sends nothing: it
 * checks a mode against a VideoMirrorEntity the caller already holds.
 */
package com.dramerio.model.thridpart.http.manager.device;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.device.entity.VideoMirrorEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/**
 * Device requests of the player: recorded days, mirror mode, the channel check and the store's
 * limit on opened videos.
 */
public class DeviceManager {
    private static DeviceManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    private <T extends BaseEntity> void request(int method, String path, NameValueUtils nvu, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
        if (method == Request.Method.GET) {
            // For GET, "/device/recorded?" followed by "k=v&" pairs, values url-encoded.
            url += nvu.toString(false);
        }
        // Params are null for GET so they are not also sent as a body.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(method, url, method == Request.Method.GET ? null : nvu.params, null, HttpRequest.typeOf(callback)));
    }

    public <T extends BaseEntity> void requestRecorded(NameValueUtils nvu, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/recorded?", nvu, callback);
    }

    public <T extends BaseEntity> void getVideoMirrorReq(NameValueUtils nvu, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/mirror/get?", nvu, callback);
    }

    public <T extends BaseEntity> void setVideoMirrorReq(NameValueUtils nvu, BaseIF<T> callback) {
        request(Request.Method.POST, "/device/mirror/set?", nvu, callback);
    }

    public <T extends BaseEntity> void StoreDeviceCheck(NameValueUtils nvu, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/channel/check?", nvu, callback);
    }

    public <T extends BaseEntity> void QueryStoreDeviceLimit(NameValueUtils nvu, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/store_limit?", nvu, callback);
    }

    /** Whether the channel can be set to the given mirror mode. */
    public boolean isSupport(VideoMirrorEntity.VideoMirrorBean bean, String mode) {
        // A null bean or support list gives false. With support ["closed","center"], "center" is
        // true and "Center" is false, since List.contains uses equals.
        return bean != null && bean.support != null && bean.support.contains(mode);
    }
}
