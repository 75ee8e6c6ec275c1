/*
 * Sends GETs to the POS host for three trade queries and the overlay bindings, and delivers each
 * answer on the EventBus instead of to a callback. The public methods only pick the path and a
 * TypeToken; the get helper builds the url, attaches HttpRequest.toEventBus() as the listener and
 * queues the request. Subscribers tell answers apart by their posted class, so two queries of the
 * same kind in flight cannot be matched to their calls.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByCursorEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByNumEntity;
import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosTradeByTimeEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * POS requests: trades by number, cursor or time, and the camera / POS bindings. Answers with code
 * "0" are posted on the EventBus as their entity; any other code and a failed request as a
 * VolleyEntity.
 */
public class PosManager {
    private static final String URL_TRADE_BY_NUM = "/trade/by_num?";
    private static final String URL_TRADE_BY_CURSOR = "/trade/by_cursor?";
    private static final String URL_TRADE_BY_TIME = "/trade/by_time?";
    private static final String URL_OVERLAY_BIND_LIST = "/overlay/bind_list?";

    private static PosManager instance;

    private PosManager() {
    }

    public static synchronized PosManager getInstance() {
        if (instance == null) {
            instance = new PosManager();
        }
        return instance;
    }

    /**
     * Static and stateless: the url is the versioned host path with nvu's query string appended,
     * so nvu must hold every parameter before the call.
     */
    private static <T extends BaseEntity> void get(String path, NameValueUtils nvu, TypeToken<T> type) {
        String url = Common.builderUrl(Common.URL.HOST_POS + path, Common.AV.V1) + nvu.toString(false);
        // The explicit <T> gives the listener the same type as the request.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.<T>toEventBus()).createGsonRequestByGet(url, type));
    }

    /**
     * Callers get no return value; they subscribe for PosTradeByNumEntity or a VolleyEntity.
     */
    public void requestPosQueryTradeByNum(NameValueUtils nvu) {
        get(URL_TRADE_BY_NUM, nvu, new TypeToken<PosTradeByNumEntity>() {
        });
    }

    public void requestPosQueryTradeByCursor(NameValueUtils nvu) {
        get(URL_TRADE_BY_CURSOR, nvu, new TypeToken<PosTradeByCursorEntity>() {
        });
    }

    public void requestPosQueryTradeByTime(NameValueUtils nvu) {
        get(URL_TRADE_BY_TIME, nvu, new TypeToken<PosTradeByTimeEntity>() {
        });
    }

    public void requestPosQueryOverlayBindList(NameValueUtils nvu) {
        get(URL_OVERLAY_BIND_LIST, nvu, new TypeToken<PosOverlayBindEntity>() {
        });
    }
}
