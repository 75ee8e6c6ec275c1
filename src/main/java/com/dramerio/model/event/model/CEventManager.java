/*
 * Issues the event centre's HTTP queries as POST requests on the shared Volley queue and turns
 * each reply into a callback. toParams maps a QueryEventListParameterBean to form fields for both
 * the list and the count query; the list query adds paging, and the VRP count takes ready-made
 * parameters instead. A reply counts as success only when its code is "0"; any other code, and any
 * transport failure, goes to the failure callback. The instance keeps no state between requests.
 */
package com.dramerio.model.event.model;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.event.db.bean.QueryEventListParameterBean;
import com.dramerio.model.event.http.HttpUrlBuilder;
import com.dramerio.model.event.http.entity.EventCountEntity;
import com.dramerio.model.event.http.entity.EventListEntity;
import com.dramerio.model.event.http.entity.VrpCountEntity;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.event.model.interf.IEventCountCallback;
import com.dramerio.model.event.model.interf.IEventListCallback;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.GsonRequest;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The event centre's list and count queries, answered through callbacks.
 */
public class CEventManager {
    private static CEventManager instance;

    private CEventManager() {
    }

    /**
     * Lazily creates the single instance; synchronized so two first calls on different threads
     * cannot create two.
     */
    public static synchronized CEventManager getInstance() {
        if (instance == null) {
            instance = new CEventManager();
        }
        return instance;
    }

    /**
     * None of this class's request methods call it; the token is read from AppMgrUtils on each
     * call.
     */
    public String getUserToken() {
        return AppMgrUtils.getInstance().getToken();
    }

    private NameValueUtils toParams(QueryEventListParameterBean bean) {
        NameValueUtils nvu = new NameValueUtils();
        nvu.put("type", bean.type);
        nvu.put("store_ids", bean.store_ids);
        nvu.put("store_name", bean.store_name);
        nvu.put("start_time", bean.start_time);
        nvu.put("end_time", bean.end_time);
        nvu.put("property_ids", bean.property_ids);
        nvu.put("event_type_ids", bean.event_type_ids);
        // The bean's handleStatus goes out under the key "handle_status"; every other key matches
        // its field name.
        nvu.put("handle_status", bean.handleStatus);
        nvu.put("expiration_status", bean.expiration_status);
        return nvu;
    }

    /**
     * Loads the page after bean.cursor (the first page for an empty cursor). Each item carries the
     * page's cursors.
     */
    public void refreshEventListV2(QueryEventListParameterBean bean, final IEventListCallback<List<IEventList>> callback) {
        NameValueUtils nvu = toParams(bean);
        // Only the list query pages: count is the page size, and an empty cursor (the bean's
        // default) asks for the first page.
        nvu.put("count", String.valueOf(bean.count));
        nvu.put("cursor", bean.cursor);
        GsonRequest<EventListEntity> request = new HttpRequest<EventListEntity>(new HttpRequest.RequestListener<EventListEntity>() {
            @Override
            public void onRequestSuccess(EventListEntity response) {
                if (!"0".equals(response.getCode())) {
                    callback.onEventListHTTPFailed(response.getMsg());
                    return;
                }
                List<IEventList> list = new ArrayList<>();
                if (response.data != null && response.data.items != null) {
                    for (EventListEntity.EventItem item : response.data.items) {
                        // Each row gets the page's cursors so a caller can take the next cursor
                        // from the last row it received; with no data or no items the success
                        // callback still gets an empty list.
                        item.next_cursor = response.data.next_cursor;
                        item.current_cursor = response.data.current_cursor;
                        list.add(item);
                    }
                }
                callback.onEventListHTTPSuccess(list);
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                // A transport failure reports the Volley message, or an empty string when no
                // entity was given.
                callback.onEventListHTTPFailed(volleyEntity == null ? "" : volleyEntity.getMsg());
            }
        }).createGsonRequestByPost(HttpUrlBuilder.getInstance().builderUrlEventListV2_1(), nvu.params, null, new TypeToken<EventListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    public void loadEventCount(QueryEventListParameterBean bean, final IEventCountCallback<IEventCount> callback) {
        // Sends only the filter fields from toParams, without count or cursor; response.data is
        // passed on as is and may be null.
        GsonRequest<EventCountEntity> request = new HttpRequest<EventCountEntity>(new HttpRequest.RequestListener<EventCountEntity>() {
            @Override
            public void onRequestSuccess(EventCountEntity response) {
                if ("0".equals(response.getCode())) {
                    callback.onEventCountHTTPSuccess(response.data);
                } else {
                    callback.onEventCountHTTPFailed(response.getMsg());
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onEventCountHTTPFailed(volleyEntity == null ? "" : volleyEntity.getMsg());
            }
        }).createGsonRequestByPost(HttpUrlBuilder.getInstance().builderUrlEventCountV2_1(), toParams(bean).params, null, new TypeToken<EventCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /** Counts the danger-zone intrusions (VRP) of the stores in the time range. */
    public void loadVrpCount(NameValueUtils nvu, final BaseIF<VrpCountEntity> callback) {
        GsonRequest<VrpCountEntity> request = new HttpRequest<VrpCountEntity>(new HttpRequest.RequestListener<VrpCountEntity>() {
            @Override
            public void onRequestSuccess(VrpCountEntity response) {
                // A non-"0" code reaches onFailed with null, so the callback's argument alone does
                // not distinguish a rejected reply from a transport failure that came without an
                // entity.
                if ("0".equals(response.getCode())) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onFailed(volleyEntity);
            }
        }).createGsonRequestByPost(Common.urlVRP(), nvu.params, null, new TypeToken<VrpCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
