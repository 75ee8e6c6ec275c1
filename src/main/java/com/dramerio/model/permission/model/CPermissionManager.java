/*
 * Singleton that fetches the company's widgets and the user's functions from the server over the
 * shared Volley request queue. requestAllModuleOrder caches the widget list in mModuleOrders.
 * queryWidgetByWidgetId answers from that cache and loads it first when it is still empty.
 * checkUserWidget defers to GlovalModuleUtil's module list, and queryUserFunction checks one
 * function code against the codes the server returns.
 */
package com.dramerio.model.permission.model;

import com.dramerio.model.permission.db.bean.ModuleOrderBean;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.module.GlovalModuleUtil;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：权限管理类（模块、功能）
 */
public class CPermissionManager {

    /**
     * Both paths are joined to Common.URL.HOST_BASE and passed to Common.builderUrl with version
     * V1 before a request is sent.
     */
    public static final String URL_MODULE_ORDER = "/widget/order?";
    public static final String URL_USER_FUNCTION = "/user/function?";

    /**
     * Gson fills this from the widget order response through a TypeToken; data may be null.
     */
    public static class ModuleOrderEntity extends BaseEntity {
        public List<ModuleOrderBean> data;
    }

    public static class UserFunctionEntity extends BaseEntity {
        public List<String> data;
    }

    /**
     * Created lazily by getInstance, which is synchronized so that two first calls still share one
     * instance.
     */
    private static CPermissionManager instance;
    /** The company's widgets as last loaded by requestAllModuleOrder. */
    private List<ModuleOrderBean> mModuleOrders;

    public static synchronized CPermissionManager getInstance() {
        if (instance == null)
            instance = new CPermissionManager();
        return instance;
    }

    /**
     * Loads the widgets with their switches and the user's order; a null callback only refreshes
     * what queryWidgetByWidgetId reads.
     */
    public void requestAllModuleOrder(final BaseIF<ModuleOrderEntity> callback) {
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_MODULE_ORDER, Common.AV.V1);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<ModuleOrderEntity>(HttpRequest.toBaseIF(new BaseIF<ModuleOrderEntity>() {
            @Override
            public void onSuccess(ModuleOrderEntity response) {
                // A null list becomes an empty one, so after any success the cache is non-null,
                // find can loop safely and later queries skip the network. A failure leaves the
                // cache as it was, so a query made after a failed first load tries the request
                // again.
                mModuleOrders = response.data == null ? new ArrayList<ModuleOrderBean>() : response.data;
                if (callback != null)
                    callback.onSuccess(response);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                if (callback != null)
                    callback.onFailed(response);
            }
        })).createGsonRequestByGet(url, new TypeToken<ModuleOrderEntity>() {}));
    }

    /**
     * The widget with this id (null when the company has none), loading the widgets first if
     * they have not been.
     */
    public void queryWidgetByWidgetId(final String widgetId, final BaseIF<ModuleOrderBean> callback) {
        // With a cached list the callback runs before this method returns; otherwise it runs only
        // after the load. Unlike requestAllModuleOrder, callback must not be null here. Queries
        // made before the first load finishes each start their own request.
        if (mModuleOrders != null) {
            callback.onSuccess(find(widgetId));
            return;
        }
        requestAllModuleOrder(new BaseIF<ModuleOrderEntity>() {
            @Override
            public void onSuccess(ModuleOrderEntity response) {
                callback.onSuccess(find(widgetId));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onFailed(response);
            }
        });
    }

    /**
     * Linear scan that returns the first bean whose widget_id equals widgetId; widgetId must be
     * non-null, and beans with a null id never match. It is only called once mModuleOrders has
     * been set.
     */
    private ModuleOrderBean find(String widgetId) {
        for (ModuleOrderBean bean : mModuleOrders) {
            if (widgetId.equals(bean.widget_id))
                return bean;
        }
        return null;
    }

    /**
     * Whether the user has the widget; false when the widgets can't be loaded.
     */
    public void checkUserWidget(final String widgetId, final IPermissionCallback<Boolean> callback) {
        // The answer is worked out from GlovalModuleUtil's full module list; a failed load answers
        // false instead of reporting the error.
        GlovalModuleUtil.getInstance().getAllModule(new BaseIF<ArrayList<GlovalModuleUtil.ModuleBean>>() {
            @Override
            public void onSuccess(ArrayList<GlovalModuleUtil.ModuleBean> response) {
                callback.onPermissionResult(GlovalModuleUtil.isHasWidgetById(widgetId, response));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onPermissionResult(false);
            }
        });
    }

    /**
     * Whether the user's role grants the function code.
     */
    public void queryUserFunction(final String functionCode, final IUserFunctionCallback<Boolean> callback) {
        NameValueUtils params = new NameValueUtils();
        // The code is sent as the function_code query parameter and added after the versioned URL.
        params.put("function_code", functionCode);
        String url = Common.builderUrl(Common.URL.HOST_BASE + URL_USER_FUNCTION, Common.AV.V1) + params.toString(false);
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<UserFunctionEntity>(HttpRequest.toBaseIF(new BaseIF<UserFunctionEntity>() {
            @Override
            public void onSuccess(UserFunctionEntity response) {
                // True only when the returned codes contain this exact code; null data counts as
                // false. Example: data ["a", "b"] with code "b" gives true, and code "c" gives
                // false.
                callback.onUserFunctionHTTPSuccess(response.data != null && response.data.contains(functionCode));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                // A failed request goes to its own callback, so callers can tell it apart from a
                // plain false.
                callback.onUserFunctionHTTPFailed(response);
            }
        })).createGsonRequestByGet(url, new TypeToken<UserFunctionEntity>() {}));
    }
}
