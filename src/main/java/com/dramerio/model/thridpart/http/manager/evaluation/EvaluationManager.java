/*
 * Singleton for examine-service requests, with urls built on Common.URL.HOST_examine and version
 * V1. The draft list and the four summaries go through get, which appends the NameValueUtils pairs
 * to the url and queues a GsonRequest parsed with the caller's TypeToken. Only draft delete
 * differs: it posts its params as the body. Each call queues one request.
 */
package com.dramerio.model.thridpart.http.manager.evaluation;

import com.google.gson.reflect.TypeToken;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.ExamineStoreSummaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpTemplateKpDetailSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.kpTemplateSumaryItemEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.GsonRequest;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;

/**
 * Evaluation (examine service) requests. Each method queues one request and answers through the
 * given BaseIF: onSuccess for code "0", onFailed with the server's code and message otherwise, or
 * with the transport error.
 */
public class EvaluationManager
{
    /**
     * Each path ends in '?' so that toString(false) can be appended directly.
     */
    private static final String URL_DRAFT_LIST = "/examine/draft/list?";
    private static final String URL_DRAFT_DELETE = "/examine/draft/delete?";
    private static final String URL_STORE_SUMMARY = "/examine/summary/store?";
    private static final String URL_TEMPLATE_SUMMARY = "/examine/summary/template?";
    private static final String URL_TEMPLATE_ITEM_SUMMARY = "/examine/summary/template_item?";
    private static final String URL_TEMPLATE_EXAMINE_SUMMARY = "/examine/summary/template_examine?";

    private static EvaluationManager  instance;

    private EvaluationManager()
    {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each building one.
     */
    public static EvaluationManager getInstance()
    {
        if (instance == null)
        {
            synchronized (EvaluationManager.class)
            {
                if (instance == null)
                {
                    instance = new EvaluationManager();
                }
            }
        }
        return instance;
    }

    /** 草稿箱列表 */
    public void kpmanagedraftList(NameValueUtils nameValueUtils, BaseIF<EvaluationManagerDraftEntity> listener)
    {
        get(URL_DRAFT_LIST, nameValueUtils, new TypeToken<EvaluationManagerDraftEntity>(){}, listener);
    }

    /** 删除草稿 */
    public void kpmanagedraftDel(NameValueUtils nameValueUtils, BaseIF<KpmanagedraftDelBean> listener)
    {
        // POST instead of get: the parameters travel in the body, and the url ends at its '?'.
        GsonRequest<KpmanagedraftDelBean> request = new HttpRequest<KpmanagedraftDelBean>(HttpRequest.toBaseIF(listener))
                .createGsonRequestByPost(url(URL_DRAFT_DELETE), nameValueUtils.params, null, new TypeToken<KpmanagedraftDelBean>(){});
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    /** 门店考评汇总 */
    public void examineStoreSummary(NameValueUtils nameValueUtils, BaseIF<ExamineStoreSummaryEntity> listener)
    {
        get(URL_STORE_SUMMARY, nameValueUtils, new TypeToken<ExamineStoreSummaryEntity>(){}, listener);
    }

    /** 门店模板汇总 */
    public void kpTemplateSumary(NameValueUtils nameValueUtils, BaseIF<kpTemplateSumaryEntity> listener)
    {
        get(URL_TEMPLATE_SUMMARY, nameValueUtils, new TypeToken<kpTemplateSumaryEntity>(){}, listener);
    }

    /** 模板检查项汇总 */
    public void kpTemplateItemSumary(NameValueUtils nameValueUtils, BaseIF<kpTemplateSumaryItemEntity> listener)
    {
        get(URL_TEMPLATE_ITEM_SUMMARY, nameValueUtils, new TypeToken<kpTemplateSumaryItemEntity>(){}, listener);
    }

    /** 模板考评明细 */
    public void kpTemplateKpDetailItemSumary(NameValueUtils nameValueUtils, BaseIF<KpTemplateKpDetailSumaryEntity> listener)
    {
        get(URL_TEMPLATE_EXAMINE_SUMMARY, nameValueUtils, new TypeToken<KpTemplateKpDetailSumaryEntity>(){}, listener);
    }

    /**
     * Same url scheme as the other managers, but on the examine host.
     */
    private static String url(String path)
    {
        return Common.builderUrl(Common.URL.HOST_examine + path, Common.AV.V1);
    }

    /**
     * Each public method passes an anonymous TypeToken subclass so the full generic type reaches
     * Gson. Example: kpmanagedraftList with put("k", 1) requests ".../examine/draft/list?k=1&".
     */
    private <T extends BaseEntity> void get(String path, NameValueUtils nameValueUtils, TypeToken<T> type, BaseIF<T> listener)
    {
        GsonRequest<T> request = new HttpRequest<T>(HttpRequest.toBaseIF(listener))
                .createGsonRequestByGet(url(path) + nameValueUtils.toString(false), type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }
}
