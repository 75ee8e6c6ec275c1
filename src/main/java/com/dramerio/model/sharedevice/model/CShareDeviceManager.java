/*
 * Sends the share-device requests through HttpManager's Volley request queue: a GET for the share
 * records, and a POST that deletes one record or apply entry by id. Both build their URL with
 * Common.builderUrl from HOST_BASE plus a path, at API version V1. Responses are parsed with Gson
 * into SharedeviceListEntity or BaseEntity. A single lazily created instance is reached through
 * getInstance.
 */
package com.dramerio.model.sharedevice.model;

import com.dramerio.model.sharedevice.http.entity.SharedeviceListEntity;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Share-device requests: the share records, and deleting a record or one of its apply entries.
 */
public class CShareDeviceManager {
    /**
     * This code is handed to the listener on both success and failure of the list request.
     */
    public static final int REQUEST_SHAREDEVICE_LIST = 1;

    private static final String URL_SHARE_LIST = "/share/list?";
    private static final String URL_SHARE_DELETE = "/share/delete?";

    private static CShareDeviceManager instance;

    private CShareDeviceManager() {
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized CShareDeviceManager getInstance() {
        if (instance == null) {
            instance = new CShareDeviceManager();
        }
        return instance;
    }

    /** The answer goes to the listener whatever its code. */
    public void requestSharedeviceList(final OnRequestListener<SharedeviceListEntity> listener) {
        // The GET carries no parameters of its own beyond what builderUrl adds.
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_SHARE_LIST, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<SharedeviceListEntity>(new HttpRequest.RequestListener<SharedeviceListEntity>() {
            @Override
            public void onRequestSuccess(SharedeviceListEntity response) {
                // The listener is called as soon as the response is parsed. Any check of the
                // entity's own result code is left to it.
                listener.onRequestSuccess(REQUEST_SHAREDEVICE_LIST, response);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                listener.onRequestFailed(REQUEST_SHAREDEVICE_LIST, volleyEntity);
            }
        }).createGsonRequestByGet(url, new TypeToken<SharedeviceListEntity>() {
        }));
    }

    /** Deletes the record or apply entry with this id (type 1: a share record, 2: an apply entry). */
    public void requestDeleteSharedevice(String id, int type, BaseIF<BaseEntity> callback) {
        NameValueUtils nvu = new NameValueUtils();
        // id and type go in the POST form parameters, not in the URL.
        nvu.put("id", id);
        nvu.put("type", type);
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_SHARE_DELETE, Common.AV.V1);
        // HttpRequest.toBaseIF adapts the callback. No request code is involved, unlike the list
        // request.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByPost(url, nvu.params, null, new TypeToken<BaseEntity>() {
                }));
    }
}
