/*
 * Singleton that builds urls on Common.URL.HOST_BASE with version V1 and queues Volley requests on
 * HttpManager's queue. Most calls go through post, which sends nvu.params as the POST body and
 * parses the answer into the type taken from the callback. requestgetWidgeControlDevice and
 * requestUserTypeList use GET instead, the first with its parameters in the url. The PTZ start and
 * stop calls take no callback and report through the EventBus, so a caller must be registered
 * there to see the outcome. Each call queues one new request.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com;

import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.PTZEntity;
import com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity.WidgetControlDeviceEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

/**
 * Requests to the base service: widget devices, user settings, GB28181 video and PTZ control.
 * Calls with a BaseIF parse the answer into the type the callback is written for.
 */
public class BaseManager {
    /**
     * Each path ends in '?' so that NameValueUtils.toString(false) can be appended directly.
     */
    private static final String URL_WIDGET_CONTROL_DEVICE = "/widget/control_device?";
    private static final String URL_USER_TYPE_SET = "/user/type/set?";
    private static final String URL_USER_TYPE_LIST = "/user/type/list?";
    /**
     * The GB28181 actions append their own name and '?' to this prefix.
     */
    private static final String URL_GB28181 = "/gb28181/";
    private static final String URL_PTZ_START = "/device/ptz/start?";
    private static final String URL_PTZ_STOP = "/device/ptz/stop?";

    private static BaseManager instance;

    private BaseManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BaseManager getInstance() {
        if (instance == null) {
            instance = new BaseManager();
        }
        return instance;
    }

    private static String url(String path) {
        return Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
    }

    /**
     * The body carries nvu.params, and the url keeps its trailing '?' with nothing after it.
     */
    private <T extends BaseEntity> void post(String url, NameValueUtils nvu, BaseIF<T> callback) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.POST, url, nvu.params, null, HttpRequest.typeOf(callback)));
    }

    public void requestgetWidgeControlDevice(NameValueUtils nvu, BaseIF<WidgetControlDeviceEntity> callback) {
        // With put("k", 1), the url ends in "control_device?k=1&", values url-encoded.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<WidgetControlDeviceEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url(URL_WIDGET_CONTROL_DEVICE) + nvu.toString(false), new TypeToken<WidgetControlDeviceEntity>() {
                }));
    }

    public void requestUserTypeSet(NameValueUtils nvu, BaseIF<BaseEntity> callback) {
        post(url(URL_USER_TYPE_SET), nvu, callback);
    }

    /** The discover groups with their modules, in the user's saved order. */
    public <T extends BaseEntity> void requestUserTypeList(BaseIF<T> callback) {
        // No parameters: the params argument is null.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .create(Request.Method.GET, url(URL_USER_TYPE_LIST), null, null, HttpRequest.typeOf(callback)));
    }

    public <T extends BaseEntity> void requestGb28181_play_video(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "play_video?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_close_video(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "close_video?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_play_back(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "play_back?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_bitmap_query(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "bitmap_query?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_protocol_get(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "protocol_get?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_loss_rate_get(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "loss_rate_get?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_direction_ctl(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "direction_ctl?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_zoom_ctl(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "zoom_ctl?"), nvu, callback);
    }

    public <T extends BaseEntity> void requestGb28181_ptz_stop(NameValueUtils nvu, BaseIF<T> callback) {
        post(url(URL_GB28181 + "ptz_stop?"), nvu, callback);
    }

    /** Keeps a playing GB28181 stream alive at the heartbeat url its play answer gave. */
    public void requestGb28181HeartBeat(String heartBeatUrl, NameValueUtils nvu, BaseIF<BaseEntity> callback) {
        // The url is used as given, without url(), so it must already be complete.
        post(heartBeatUrl, nvu, callback);
    }

    /** The answer, whatever its code, is posted on the EventBus as a PTZEntity; a failed request as a VolleyEntity. */
    public void requestStartPTZ(NameValueUtils nvu) {
        ptz(URL_PTZ_START, nvu);
    }

    public void requestStopPTZ(NameValueUtils nvu) {
        ptz(URL_PTZ_STOP, nvu);
    }

    /**
     * Start and stop differ only in path. Success posts a PTZEntity and failure posts a
     * VolleyEntity, so subscribers tell the outcomes apart by event type.
     */
    private void ptz(String path, NameValueUtils nvu) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PTZEntity>(new HttpRequest.RequestListener<PTZEntity>() {
            @Override
            public void onRequestSuccess(PTZEntity response) {
                EventBus.getDefault().post(response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        }).createGsonRequestByPost(url(path), nvu.params, null, new TypeToken<PTZEntity>() {
        }));
    }
}
