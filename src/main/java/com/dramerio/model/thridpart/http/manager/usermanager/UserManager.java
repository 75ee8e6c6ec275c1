/*
 * Sends add-store and edit-store requests as POSTs to the base host and reports each outcome only
 * through the EventBus, never through a callback. Both public methods go through the generic post,
 * which receives a fresh entity of the expected type; its class tells the request what to parse,
 * and that same object is posted when the request fails. The static post sets isSuccess on
 * whichever entity arrives and then publishes it, so subscribers tell an add from an edit by the
 * posted type.
 */
package com.dramerio.model.thridpart.http.manager.usermanager;

import com.android.volley.Request;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.AddStoreEntity;
import com.dramerio.model.thridpart.http.manager.usermanager.entity.EditStoreEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

/**
 * Store requests of the user's account. Each answer is posted on the EventBus as its entity, with
 * isSuccess set for code "0" and cleared for any other code or a failed request.
 */
public class UserManager {
    private static final String URL_STORE_ADD = "/store/add?";
    private static final String URL_STORE_EDIT = "/store/edit?";
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void addStore(NameValueUtils nvu) {
        post(URL_STORE_ADD, nvu, new AddStoreEntity());
    }

    public void editStore(NameValueUtils nvu) {
        post(URL_STORE_EDIT, nvu, new EditStoreEntity());
    }

    private <T extends BaseEntity> void post(String path, NameValueUtils nvu, final T failed) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(new HttpRequest.RequestListener<T>() {
            @Override
            public void onRequestSuccess(T response) {
                post(response, "0".equals(response.getCode()));
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                post(failed, false);
            }
        }).create(Request.Method.POST, url, nvu.params, null, failed.getClass()));
    }

    /**
     * Any entity that is not an AddStoreEntity is cast to EditStoreEntity, so only these two types
     * may reach this method.
     */
    private static void post(BaseEntity entity, boolean success) {
        if (entity instanceof AddStoreEntity) ((AddStoreEntity) entity).isSuccess = success;
        else ((EditStoreEntity) entity).isSuccess = success;
        EventBus.getDefault().post(entity);
    }
}
