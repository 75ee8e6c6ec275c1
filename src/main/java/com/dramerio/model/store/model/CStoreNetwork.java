/*
 * Builds the store module's HTTP requests and queues them on the shared Volley queue. Gson parses
 * each answer into a BaseEntity subclass. Most GETs go through get(), which joins the API host, a
 * path and the parameters. The area request uses its own district url, and the shot picture report
 * is a POST. Each method turns the BaseIF result into the module's narrower callback, replacing a
 * null list with an empty one or, through toDefault, passing a single object's data on unchanged.
 */
package com.dramerio.model.store.model;

import android.text.TextUtils;

import com.dramerio.model.store.db.bean.CStoreArea;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.CStoreList;
import com.dramerio.model.store.db.bean.CStoreToken;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.http.bean.StoreCameraEntity;
import com.dramerio.model.store.http.bean.StoreDefaultEntity;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：门店网络请求类
 */
public class CStoreNetwork {

    /**
     * Each path ends in "?" and goes through url(); get() appends the parameter string to the
     * result.
     */
    public static final String URL_STORE_LIST = "/store/list?";
    public static final String URL_STORE_CHANNEL = "/store/channel?";
    public static final String URL_STORE_CAMERA = "/store/camera?";
    public static final String URL_DEVICE_TOKEN = "/device/token?";
    public static final String URL_DEVICE_STATUS = "/device/status?";
    public static final String URL_DEVICE_FUNCTION = "/device/function?";
    public static final String URL_UPYUN = "/common/upyun?";
    public static final String URL_SHOT_PIC = "/device/shot_pic?";

    /**
     * Response wrappers: Gson fills data from the answer, and the remaining fields come from
     * BaseEntity.
     */
    public static class StoreListEntity extends BaseEntity {
        public List<CStoreList> data;
    }

    public static class StoreChannelEntity extends BaseEntity {
        public List<CStoreChannel> data;
    }

    public static class StoreTokenEntity extends BaseEntity {
        public CStoreToken data;
    }

    public static class StoreAreaEntity extends BaseEntity {
        public List<CStoreArea> data;
    }

    /**
     * Prefixes the path with Common.URL.HOST_BASE and lets Common.builderUrl build it for API
     * version V1.
     */
    private static String url(String path) {
        return Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
    }

    /**
     * The TypeToken keeps the full generic type so that Gson can build T; the callback is adapted
     * by HttpRequest.toBaseIF before the request is added to the queue.
     */
    private static <T extends BaseEntity> void get(String path, NameValueUtils params, TypeToken<T> type, BaseIF<T> callback) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url(path) + params.toString(false), type));
    }

    /**
     * Stores of the company, filtered by the parameters given (store_ids, area_id, keyword...).
     */
    public void requestStoreList(NameValueUtils params, BaseIF<StoreListEntity> callback) {
        get(URL_STORE_LIST, params, new TypeToken<StoreListEntity>() {}, callback);
    }

    /** Every province, city and district. */
    public void requestStoreArea(BaseIF<StoreAreaEntity> callback) {
        // Uses Common.urlGetDistrict instead of url(), so this request takes no path or parameters
        // from this class.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<StoreAreaEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(Common.urlGetDistrict(), new TypeToken<StoreAreaEntity>() {}));
    }

    public void requestStoreChannel(String storeId, final IStoreChannelCallback<List<IStoreChannel>> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", storeId);
        get(URL_STORE_CHANNEL, params, new TypeToken<StoreChannelEntity>() {}, new BaseIF<StoreChannelEntity>() {
            @Override
            public void onSuccess(StoreChannelEntity response) {
                // A null data field becomes an empty list; a non-null one is copied into a new
                // list typed as IStoreChannel.
                callback.onStoreChannelSuccess(response.data == null ? new ArrayList<IStoreChannel>() : new ArrayList<IStoreChannel>(response.data));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onStoreChannelFailed(response);
            }
        });
    }

    public void requestStoreCamera(String storeId, final IStoreCameraCallback<List<IStoreCamera>> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("store_id", storeId);
        get(URL_STORE_CAMERA, params, new TypeToken<StoreCameraEntity>() {}, new BaseIF<StoreCameraEntity>() {
            @Override
            public void onSuccess(StoreCameraEntity response) {
                // Same null handling as the channel list: the callback always gets a list, empty
                // when data is null.
                callback.onStoreCameraSuccess(response.data == null ? new ArrayList<IStoreCamera>() : new ArrayList<IStoreCamera>(response.data));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onStoreCameraFailed(response);
            }
        });
    }

    /**
     * The play token of a channel; a virtual device is asked for by its channel's platform.
     */
    public void requestDeviceToken(String deviceAutoId, String channelId, boolean isVirtual, final IStoreDeviceTokenCallback callback) {
        // The virtual flag goes out as "1" or "0", and every request sends both ids.
        NameValueUtils params = new NameValueUtils();
        params.put("device_auto_id", deviceAutoId);
        params.put("channel_id", channelId);
        params.put("virtual", isVirtual ? "1" : "0");
        get(URL_DEVICE_TOKEN, params, new TypeToken<StoreTokenEntity>() {}, new BaseIF<StoreTokenEntity>() {
            @Override
            public void onSuccess(StoreTokenEntity response) {
                // data is passed on as read, so an answer without data reaches the callback as
                // null. Only the two token methods of the callback are called here.
                callback.onStoreDeviceTokenSuccess(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onStoreDeviceTokenFailed(response);
            }
        });
    }

    /**
     * The TypeToken names the concrete CameraState, and toDefault hands it to a callback typed
     * with the IStoreCameraState interface.
     */
    public void requestStoreCameraStatus(String deviceAutoId, IStoreDefaultCallback<IStoreCameraState> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("device_auto_id", deviceAutoId);
        get(URL_DEVICE_STATUS, params, new TypeToken<StoreDefaultEntity<StoreDefaultEntity.CameraState>>() {}, toDefault(callback));
    }

    public void requestDeviceFunction(String deviceAutoId, String channelId, BaseIF<DeviceFunctionEntity> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("device_auto_id", deviceAutoId);
        // With no channel id, the request carries only device_auto_id.
        if (!TextUtils.isEmpty(channelId))
            params.put("channel_id", channelId);
        get(URL_DEVICE_FUNCTION, params, new TypeToken<DeviceFunctionEntity>() {}, callback);
    }

    /**
     * Sends no parameters, only the path.
     */
    public void requestUPYun(IStoreDefaultCallback<IUPYun> callback) {
        get(URL_UPYUN, new NameValueUtils(), new TypeToken<StoreDefaultEntity<StoreDefaultEntity.UPYun>>() {}, toDefault(callback));
    }

    /**
     * Reports a snapshot uploaded to the picture storage; the answer is the picture's url.
     */
    public void requestUploadShotPic(Map<String, String> params, final IUploadPicCallback<String> callback) {
        // The parameter map is sent as a POST, and the answer's data string is delivered as it is,
        // null included.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<StoreDefaultEntity<String>>(HttpRequest.toBaseIF(new BaseIF<StoreDefaultEntity<String>>() {
            @Override
            public void onSuccess(StoreDefaultEntity<String> response) {
                callback.onUploadPicSuccess(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onUploadPicFailed(response);
            }
        })).createGsonRequestByPost(url(URL_SHOT_PIC), params, null, new TypeToken<StoreDefaultEntity<String>>() {}));
    }

    /**
     * T extends I, so the parsed concrete object can be handed to a callback that expects the
     * interface type I; a null data field passes through unchanged.
     */
    private static <I, T extends I> BaseIF<StoreDefaultEntity<T>> toDefault(final IStoreDefaultCallback<I> callback) {
        return new BaseIF<StoreDefaultEntity<T>>() {
            @Override
            public void onSuccess(StoreDefaultEntity<T> response) {
                callback.onStoreDefaultSuccess(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onStoreDefaultFailed(response);
            }
        };
    }
}
