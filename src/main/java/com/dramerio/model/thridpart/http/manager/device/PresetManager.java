/*
 * Singleton for a channel's PTZ presets and TF card plan. Every call starts from channel(), adds
 * its own field, and hands the result to request, which puts the parameters in the url for GET and
 * in the body for POST. NameValueUtils keeps insertion order, so device_auto_id always comes
 * before channel_id, and any added field comes last.
 */
package com.dramerio.model.thridpart.http.manager.device;

import com.android.volley.Request;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/** A channel's PTZ presets (list, add, call) and its TF card recording plan (get, set). */
public class PresetManager {
    private static PresetManager instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PresetManager getInstance() {
        if (instance == null) {
            instance = new PresetManager();
        }
        return instance;
    }

    /**
     * NameValueUtils.put turns a null id into "".
     */
    private static NameValueUtils channel(String deviceAutoId, String channelId) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("device_auto_id", deviceAutoId);
        nvu.put("channel_id", channelId);
        return nvu;
    }

    private <T extends BaseEntity> void request(int method, String path, NameValueUtils nvu, BaseIF<T> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
        // Example: requestTFPlan("A", "1") requests
        // ".../device/tf_plan/get?device_auto_id=A&channel_id=1&".
        if (method == Request.Method.GET) url += nvu.toString(false);
        // Params are null for GET so they are not also sent as a body.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(method, url, method == Request.Method.GET ? null : nvu.params, null, HttpRequest.typeOf(callback)));
    }

    public <T extends BaseEntity> void requestPresetList(String deviceAutoId, String channelId, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/preset/list?", channel(deviceAutoId, channelId), callback);
    }

    public <T extends BaseEntity> void requestPresetAdd(String deviceAutoId, String channelId, String name, BaseIF<T> callback) {
        NameValueUtils nvu = channel(deviceAutoId, channelId);
        nvu.put("name", name);
        request(Request.Method.POST, "/device/preset/add?", nvu, callback);
    }

    public <T extends BaseEntity> void requestPresetCall(String deviceAutoId, String channelId, int index, BaseIF<T> callback) {
        NameValueUtils nvu = channel(deviceAutoId, channelId);
        // The int goes through put(Object) as its decimal string: 3 becomes "3".
        nvu.put("index", index);
        request(Request.Method.POST, "/device/preset/call?", nvu, callback);
    }

    public <T extends BaseEntity> void requestTFPlan(String deviceAutoId, String channelId, BaseIF<T> callback) {
        request(Request.Method.GET, "/device/tf_plan/get?", channel(deviceAutoId, channelId), callback);
    }

    /** plan: the JSON array of {week, startTime, endTime}. */
    public <T extends BaseEntity> void setTFPlan(String deviceAutoId, String channelId, String plan, BaseIF<T> callback) {
        NameValueUtils nvu = channel(deviceAutoId, channelId);
        // The plan is sent as one string value and is not parsed or checked here.
        nvu.put("plan", plan);
        request(Request.Method.POST, "/device/tf_plan/set?", nvu, callback);
    }
}
