/*
 * Builds the user module's HTTP requests and adds them to the shared request queue from
 * HttpManager. Each public method fills its parameters, builds a URL from a path and one of three
 * hosts with API version V1, and passes a TypeToken so the JSON reply is parsed into a response
 * entity. Login and push binding hand that entity to the caller's BaseIF. The other methods unwrap
 * it and report to the module's own callback types. Calls return once the request is queued, and
 * results arrive later through the callbacks.
 */
package com.dramerio.model.user.model;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.module.factory.IUserListCallback;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.db.bean.CUserList;
import com.dramerio.model.user.http.bean.AppUpgradeEntity;
import com.dramerio.model.user.model.interf.IAppUpgradeCallback;
import com.dramerio.model.user.model.interf.IFeedbackCallback;
import com.dramerio.model.user.model.interf.IFeedbackListCallback;
import com.dramerio.model.user.model.interf.IRoleListCallback;
import com.dramerio.model.user.model.interf.IUserEditCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description：用户网络请求类
 */
public class CUserNetwork {

    /**
     * Paths appended to a host by auth or base, or, for the upgrade check, to its own host.
     */
    public static final String URL_LOGIN = "/user/login?";
    public static final String URL_BIND_PUSH = "/user/bind_push?";
    public static final String URL_USER_LIST = "/user/list?";
    public static final String URL_ROLE_LIST = "/user/role_list?";
    public static final String URL_EDIT_SELF = "/user/edit_self?";
    public static final String URL_EDIT_PWD = "/user/edit_pwd?";
    public static final String URL_FEEDBACK = "/user/feedback?";
    public static final String URL_FEEDBACK_LIST = "/user/feedback_list?";
    public static final String URL_UPGRADE = "/app/upgrade?";

    /**
     * Login reply; CUser copies these four fields on success.
     */
    public static class LoginEntity extends BaseEntity {
        public Login data;

        public static class Login {
            public String user_id;
            public String token;
            public String role_id;
            public String guider_id;
        }
    }

    /**
     * The user list and the role list both reply with this same shape.
     */
    public static class UserListEntity extends BaseEntity {
        public List<CUserList> data;
    }

    public static class FeedbackListEntity extends BaseEntity {
        public List<Feedback> data;

        public static class Feedback {
            public String msg;
            public String reply;
            public String create_time;
        }
    }

    /**
     * A GET carries no form body, so any parameters must already be in the URL.
     */
    private static <T extends BaseEntity> void get(String url, TypeToken<T> type, BaseIF<T> callback) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback)).createGsonRequestByGet(url, type));
    }

    /**
     * POST sends the map as form parameters.
     */
    private static <T extends BaseEntity> void post(String url, Map<String, String> params, TypeToken<T> type, BaseIF<T> callback) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.toBaseIF(callback)).createGsonRequestByPost(url, params, null, type));
    }

    /**
     * Login goes to the auth host.
     */
    private static String auth(String path) {
        return Common.builderUrl(Common.URL.HOSTURL_AUTH + path, Common.AV.V1);
    }

    /**
     * Every request except login and the upgrade check uses this host.
     */
    private static String base(String path) {
        return Common.builderUrl(Common.URL.HOST_BASE + path, Common.AV.V1);
    }

    public void requestLogin(String account, String password, BaseIF<LoginEntity> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("account", account);
        params.put("password", password);
        post(auth(URL_LOGIN), params.params, new TypeToken<LoginEntity>() {}, callback);
    }

    /**
     * The token comes from the calling user, from its login or its stored row.
     */
    public void requestBindPush(String token, String registrationId, boolean bind, BaseIF<BaseEntity> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("token", token);
        params.put("registration_id", registrationId);
        // The flag travels as "1" to bind or "0" to unbind.
        params.put("bind", bind ? "1" : "0");
        post(base(URL_BIND_PUSH), params.params, new TypeToken<BaseEntity>() {}, callback);
    }

    public void requestAppUpgrade(String version, String plaform, String upgrade, final IAppUpgradeCallback<AppUpgradeEntity.AppUpgrade> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("version", version);
        params.put("plaform", plaform);
        params.put("upgrade", upgrade);
        get(Common.builderUrl(Common.URL.HOSTURL_UPGRADE + URL_UPGRADE, Common.AV.V1) + params.toString(false), new TypeToken<AppUpgradeEntity>() {}, new BaseIF<AppUpgradeEntity>() {
            @Override
            public void onSuccess(AppUpgradeEntity response) {
                // Only the data part of the reply goes on to the callback.
                callback.onAppUpgradeSuccess(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onAppUpgradeFailed(response);
            }
        });
    }

    public void feedback(String msg, final IFeedbackCallback callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("msg", msg);
        // Only the message text is sent, and success carries no data back.
        post(base(URL_FEEDBACK), params.params, new TypeToken<BaseEntity>() {}, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                callback.onFeedbackSuccess();
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onFeedbackFailed(response);
            }
        });
    }

    public void feedbackList(final IFeedbackListCallback<List<FeedbackListEntity.Feedback>> callback) {
        get(base(URL_FEEDBACK_LIST), new TypeToken<FeedbackListEntity>() {}, new BaseIF<FeedbackListEntity>() {
            @Override
            public void onSuccess(FeedbackListEntity response) {
                callback.onFeedbackListSuccess(response.data);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onFeedbackListFailed(response);
            }
        });
    }

    public void requestUserList(final IUserListCallback<List<IUserList>> callback) {
        get(base(URL_USER_LIST), new TypeToken<UserListEntity>() {}, new BaseIF<UserListEntity>() {
            @Override
            public void onSuccess(UserListEntity response) {
                // toList hands over a copy typed as the interface list.
                callback.onUserListHTTPSuccess(toList(response));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onUserListHTTPFailed(response);
            }
        });
    }

    public void requestRoleList(final IRoleListCallback<List<IUserList>> callback) {
        get(base(URL_ROLE_LIST), new TypeToken<UserListEntity>() {}, new BaseIF<UserListEntity>() {
            @Override
            public void onSuccess(UserListEntity response) {
                callback.onRoleListHTTPSuccess(toList(response));
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onRoleListHTTPFailed(response);
            }
        });
    }

    /**
     * The caller's map is posted as it stands, so its keys reach the server unchanged.
     */
    public void requestUserEditSelf(Map<String, String> params, IUserEditCallback<Void> callback) {
        post(base(URL_EDIT_SELF), params, new TypeToken<BaseEntity>() {}, toEdit(callback));
    }

    public void requestUserEditPWD(String oldPwd, String newPwd, IUserEditCallback<Void> callback) {
        NameValueUtils params = new NameValueUtils();
        params.put("old_password", oldPwd);
        params.put("new_password", newPwd);
        // Both passwords go as form fields, and toEdit maps the reply to the edit callback.
        post(base(URL_EDIT_PWD), params.params, new TypeToken<BaseEntity>() {}, toEdit(callback));
    }

    private static List<IUserList> toList(UserListEntity response) {
        // A missing data list becomes an empty one; the copy also widens List<CUserList> to
        // List<IUserList>, which Java generics do not allow by a plain cast.
        return response.data == null ? new ArrayList<IUserList>() : new ArrayList<IUserList>(response.data);
    }

    private static BaseIF<BaseEntity> toEdit(final IUserEditCallback<Void> callback) {
        return new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // Success passes null, the only value a Void result can hold.
                callback.onUserEditSuccess(null);
            }

            @Override
            public void onFailed(VolleyEntity response) {
                callback.onUserEditFailed(response);
            }
        };
    }
}
