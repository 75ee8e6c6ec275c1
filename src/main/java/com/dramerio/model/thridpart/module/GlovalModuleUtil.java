/*
 * Fetches the account's widget list from the base host and hands it to a callback, and checks
 * whether a widget id appears in such a list. getAllModule parses the answer into the private
 * ModuleEntity and unwraps its data, so callers see only the list or a VolleyEntity error.
 */
package com.dramerio.model.thridpart.module;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** The modules (widgets) the account has opened, as the server lists them. */
public class GlovalModuleUtil {
    private static final String URL_WIDGET_LIST = "/widget/list?";
    private static GlovalModuleUtil instance;

    public static class ModuleBean {
        public String widgetId;
        public String widget;
        public String widget_e_name;
    }

    private static class ModuleEntity extends BaseEntity {
        ArrayList<ModuleBean> data;
    }

    public static GlovalModuleUtil getInstance() {
        if (instance == null) {
            instance = new GlovalModuleUtil();
        }
        return instance;
    }

    /** Loads the modules; an answer with a code other than "0" or a failed request goes to onFailed. */
    public void getAllModule(final BaseIF<ArrayList<ModuleBean>> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_WIDGET_LIST, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<ModuleEntity>(new HttpRequest.RequestListener<ModuleEntity>() {
            @Override
            public void onRequestSuccess(ModuleEntity response) {
                if ("0".equals(response.getCode())) {
                    // A successful answer with no data gives an empty list, so onSuccess never
                    // receives null.
                    callback.onSuccess(response.data == null ? new ArrayList<ModuleBean>() : response.data);
                } else {
                    // A non-zero code becomes a VolleyEntity carrying the server's code and
                    // message, the same type of error that a failed request delivers.
                    callback.onFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                callback.onFailed(volleyEntity);
            }
        }).createGsonRequestByGet(url, new TypeToken<ModuleEntity>() {}));
    }

    /**
     * Returns false for a null list or id. Otherwise it returns true at the first module whose
     * widgetId equals the id, so duplicates change nothing. For example, id "7" with modules "3"
     * and "7" stops at the second module.
     */
    public static boolean isHasWidgetById(String widgetId, ArrayList<ModuleBean> modules) {
        if (modules == null || widgetId == null) return false;
        for (ModuleBean m : modules) {
            if (widgetId.equals(m.widgetId)) return true;
        }
        return false;
    }

    /**
     * Gives the same answer as isHasWidgetById for every input.
     */
    public static boolean isHasWidgetById2(String widgetId, ArrayList<ModuleBean> modules) {
        return isHasWidgetById(widgetId, modules);
    }
}
