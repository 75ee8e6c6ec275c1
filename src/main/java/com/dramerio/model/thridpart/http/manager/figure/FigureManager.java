/*
 * Sends the humanoid alarm queries as GETs and the plan saves as POSTs, all to the base host at
 * API V1, through the shared HttpManager queue. No result is returned to the caller, so screens
 * must subscribe on the EventBus to the entity type of the request they made. The list and store
 * calls go through get, while had_alarm and the two saves install their own listeners to reshape
 * what is posted. The manager keeps no state beyond its singleton.
 */
package com.dramerio.model.thridpart.http.manager.figure;

import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureHadAlarmEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.FigureStoreManagerEntity;
import com.dramerio.model.thridpart.http.manager.figure.entity.LinkageEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

/**
 * Humanoid (anti-theft) alarm requests. Answers with code "0" are posted on the EventBus as their
 * entity; any other code and a failed request as a VolleyEntity, except had_alarm, whose failure
 * posts an empty FigureHadAlarmEntity.
 */
public class FigureManager {
    /**
     * Each path ends in '?' so the query from nvu.toString(false) can be appended directly; the
     * POST paths and visible_plan_stores append nothing.
     */
    private static final String URL_ALARM_LIST = "/figure/alarm_list?";
    private static final String URL_LINKAGE_LIST = "/figure/linkage_list?";
    private static final String URL_HAD_ALARM = "/figure/had_alarm?";
    private static final String URL_VISIBLE_PLAN_STORES = "/figure/visible_plan_stores?";
    private static final String URL_SET_STORE_ALARM = "/figure/set_store_alarm?";
    private static final String URL_EDIT_STORE_ALARM = "/figure/edit_store_alarm?";
    private static final String URL_STORE_MANAGER_LIST = "/figure/store_manager_list?";

    private static FigureManager instance;

    private FigureManager() {
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized FigureManager getInstance() {
        if (instance == null) {
            instance = new FigureManager();
        }
        return instance;
    }

    private static String url(String path) {
        return Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
    }

    /**
     * Queues a GET whose outcome HttpRequest.toEventBus delivers; each call site passes an
     * anonymous TypeToken subclass so Gson keeps the generic entity type.
     */
    private static <T extends BaseEntity> void get(String url, TypeToken<T> type) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.<T>toEventBus()).createGsonRequestByGet(url, type));
    }

    public void alarm_list(NameValueUtils nvu) {
        get(url(URL_ALARM_LIST) + nvu.toString(false), new TypeToken<FigureEntity>() {
        });
    }

    public void linkage_list(NameValueUtils nvu) {
        get(url(URL_LINKAGE_LIST) + nvu.toString(false), new TypeToken<LinkageEntity>() {
        });
    }

    public void getHadAlarm(NameValueUtils nvu) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<FigureHadAlarmEntity>(new HttpRequest.RequestListener<FigureHadAlarmEntity>() {
            @Override
            public void onRequestSuccess(FigureHadAlarmEntity response) {
                // A non-zero code is posted as an empty entity, just like a failure, so
                // subscribers get data as null and cannot tell a rejection from a failed request;
                // they must null-check data.
                EventBus.getDefault().post("0".equals(response.getCode()) ? response : new FigureHadAlarmEntity());
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(new FigureHadAlarmEntity());
            }
        }).createGsonRequestByGet(url(URL_HAD_ALARM) + nvu.toString(false), new TypeToken<FigureHadAlarmEntity>() {
        }));
    }

    public void visible_plan_stores() {
        get(url(URL_VISIBLE_PLAN_STORES), new TypeToken<FigureStoreEntity>() {
        });
    }

    /** The managers of the stores in store_ids. */
    public void store_manager_list(NameValueUtils nvu) {
        get(url(URL_STORE_MANAGER_LIST) + nvu.toString(false), new TypeToken<FigureStoreManagerEntity>() {
        });
    }

    /** Creates a plan for one store; success posts that store_id as a String. */
    public void set_store_alarm(NameValueUtils nvu) {
        // The id is read before sending, from the same params map that becomes the POST body.
        save(URL_SET_STORE_ALARM, nvu, nvu.params.get("store_id"));
    }

    /** Changes a plan; success posts its plan_id as a String. */
    public void edit_store_alarm(NameValueUtils nvu) {
        save(URL_EDIT_STORE_ALARM, nvu, nvu.params.get("plan_id"));
    }

    /**
     * Success posts only the id String, or "" when the param was absent, so a String subscriber
     * cannot tell which of the two saves finished except by the id itself.
     */
    private void save(String path, NameValueUtils nvu, final String id) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(new HttpRequest.RequestListener<BaseEntity>() {
            @Override
            public void onRequestSuccess(BaseEntity response) {
                if ("0".equals(response.getCode())) {
                    EventBus.getDefault().post(id == null ? "" : id);
                } else {
                    // Routes a server-side rejection through the failure path, so subscribers get
                    // one VolleyEntity carrying the server's code and message for both kinds of
                    // failure.
                    onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                EventBus.getDefault().post(volleyEntity);
            }
        }).createGsonRequestByPost(url(path), nvu.params, null, new TypeToken<BaseEntity>() {
        }));
    }
}
