/*
 * Builds request URLs for the event endpoints from one lazily created shared instance. The base
 * builder keeps a list of name/value pairs between calls. Each method therefore clears that list,
 * adds its own pairs and then the common parameters with the user token, and encodes everything
 * after a fixed base path. The V2_1 methods skip this and return addresses from Common.
 */
package com.dramerio.model.event.http;

import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;

public class HttpUrlBuilder extends HttpUrlBaseBuilder {
    /**
     * Created on the first getInstance call. Every caller shares it, along with the pair list kept
     * in the base builder.
     */
    private static HttpUrlBuilder instance = null;

    private HttpUrlBuilder() {

    }

    public static synchronized HttpUrlBuilder getInstance() {
        if (instance == null) {
            instance = new HttpUrlBuilder();
        }
        return instance;
    }

    //异常列表
    public String builderUrlEventList(int over) {
        // Clearing first stops pairs from an earlier build on the shared instance from ending up
        // in this URL.
        clearBasicNameValuePairs();
        // 1 adds wait=1 and 2 adds mine=1. Any other value adds no filter pair.
        switch (over) {
            case 1:
                addBasicNameValuePairs("wait", "1");
                break;
            case 2:
                addBasicNameValuePairs("mine", "1");
                break;
        }
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        // This is the only builder that encodes with true; every other builder passes false.
        return buildRequestUrl("https://events.example/event/all?", encodeParamsToUrl(true).toString());
    }


    /**
     * 异常列表接口
     */
    public String builderUrlEventListV2_1() {
        return Common.eventList();
    }

    //事件统计
    public String builderUrlEventStore(String _storeId) {
        clearBasicNameValuePairs();
        // A null, empty or blank store id adds no store_id pair, so the request goes out without a
        // store filter.
        if (_storeId != null && _storeId.trim().length() != 0) {
            addBasicNameValuePairs("store_id", _storeId);
        }
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/store/event/count?", encodeParamsToUrl(false).toString());

    }


    /**
     * 异常条数查询接口
     */
    public String builderUrlEventCountV2_1() {
        return Common.eventCount();
    }

    //事件处理
    public String builderUrlEventDeal() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/event/handle?", encodeParamsToUrl(false).toString());
    }

    //添加评论
    public String builderUrlEventComment() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/comment/add?", encodeParamsToUrl(false).toString());
    }

    //事件详情
    public String builderUrlEventDetail(String eventId) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("event_id", eventId);
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/event/detail?", encodeParamsToUrl(false).toString());
    }

    /**
     * 获取标签
     *
     * @param eventId
     * @return
     */
    public String builderUrlEventProperty(String eventId) {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        // The eventId argument is not added, so the URL depends only on the common parameters.
        return buildRequestUrl("https://events.example/property/all?", encodeParamsToUrl(false).toString());
    }

    /**
     * @return 获取异常标签
     */
    public String builderUrlSeriousEventProperty(String eventId) {
        clearBasicNameValuePairs();
        // This uses the four-argument common-parameter form with the extra value "2", as the
        // create and commit builders also do.
        addCommonParamsPairs("", "" , "2",CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/property/serious/all?",
                encodeParamsToUrl(false).toString());
    }

    //创建异常
    public String builderUrlEventCreate() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", "2", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/event/add?", encodeParamsToUrl(false).toString());
    }

    //删除异常
    public String builderUrlEventDel() {
        clearBasicNameValuePairs();
        addCommonParamsPairs("", "", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/event/destroy?", encodeParamsToUrl(false).toString());
    }

    //提交审核异常
    public String builderUrlEventCommit(String event_id) {
        clearBasicNameValuePairs();
        addBasicNameValuePairs("event_id", event_id);
        addCommonParamsPairs("", "", "2", CEventManager.getInstance().getUserToken());
        return buildRequestUrl("https://events.example/event/audit/commit?", encodeParamsToUrl(false).toString());
    }

}
