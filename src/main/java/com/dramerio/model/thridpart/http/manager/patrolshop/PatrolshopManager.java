/*
 * Builds requests to the patrol-system host for three paths and adds them to the shared Volley
 * queue from HttpManager. Gson parses each answer into the entity named by its TypeToken, and
 * HttpRequest.toBaseIF passes it to the caller's BaseIF. The page and model-list calls are GETs
 * whose parameters ride in the url, while collect POSTs nvu.params as the body. Nothing is kept
 * between calls besides the single instance, so the calls can come in any order.
 */
package com.dramerio.model.thridpart.http.manager.patrolshop;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.AiModelListEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PicCollectEntity;
import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * AI patrol image library on the patrol-system host: pages of image records, collecting them.
 */
public class PatrolshopManager {
    private static final String URL_TUKU_PAGE = "/youxun/tuku/page?";
    private static final String URL_TUKU_COLLECT = "/youxun/tuku/collect?";
    private static final String URL_MODEL_LIST = "/youxun/model/list?";

    private static PatrolshopManager instance;

    private PatrolshopManager() {
    }

    /**
     * Synchronized so that two threads on first use cannot both see null and make two instances.
     */
    public static synchronized PatrolshopManager getInstance() {
        if (instance == null) {
            instance = new PatrolshopManager();
        }
        return instance;
    }

    public void youxunTukuPage(NameValueUtils nvu, BaseIF<PlatrolPlanTukuPageEntity> callback) {
        // The filters are read from nvu into the url at this point, so nvu must be complete before
        // the call.
        String url = Common.builderUrl(Common.URL.HOSTURL_PATROLSYS + URL_TUKU_PAGE, Common.AV.V1) + nvu.toString(false);
        // The anonymous TypeToken subclass keeps the generic type at runtime for Gson; the reply
        // reaches the callback later, after the queued request runs.
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PlatrolPlanTukuPageEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url, new TypeToken<PlatrolPlanTukuPageEntity>() {
                }));
    }

    /** collection_ids removes those collections; plan_type with ids adds the records. */
    public void youxunTukuCollect(NameValueUtils nvu, BaseIF<PicCollectEntity> callback) {
        // No query string here: the parameters go only in the POST body.
        String url = Common.builderUrl(Common.URL.HOSTURL_PATROLSYS + URL_TUKU_COLLECT, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<PicCollectEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByPost(url, nvu.params, null, new TypeToken<PicCollectEntity>() {
                }));
    }

    /** is_zwjw: 1 for the dress-code models only. */
    public void youxunModelList(NameValueUtils nvu, BaseIF<AiModelListEntity> callback) {
        String url = Common.builderUrl(Common.URL.HOSTURL_PATROLSYS + URL_MODEL_LIST, Common.AV.V1) + nvu.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<AiModelListEntity>(HttpRequest.toBaseIF(callback))
                .createGsonRequestByGet(url, new TypeToken<AiModelListEntity>() {
                }));
    }
}
