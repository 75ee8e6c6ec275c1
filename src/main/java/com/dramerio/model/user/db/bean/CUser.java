/*
 * Holds one account, built either from an account and password for logging in or from a saved
 * database row, which carries no password. requestLogin sends through the CUserNetwork given by
 * setUserNetwork, so that must be set first. On success it fills the ids and token, stamps the
 * time, publishes them as the app's current login and then calls back. requestBindPush sends
 * whichever token this object holds, from a login or a stored row.
 */
package com.dramerio.model.user.db.bean;

import android.content.Context;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.user.model.CUserNetwork;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

public class CUser implements IUser {
    private String account;
    private String password;
    private String user_id;
    private String token;
    private String role_id;
    private String guider_id;
    private String state;
    private long last_time;
    /**
     * transient keeps Gson from writing the network object when the user is serialized.
     */
    private transient CUserNetwork mUserNetwork;

    public CUser(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Matches the user table's columns; password stays null.
     */
    public CUser(String account, String userId, String token, String roleId, String guiderId, String state, long lastTime) {
        this.account = account;
        this.user_id = userId;
        this.token = token;
        this.role_id = roleId;
        this.guider_id = guiderId;
        this.state = state;
        this.last_time = lastTime;
    }

    @Override
    public void setUserNetwork(CUserNetwork network) {
        mUserNetwork = network;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }

    @Override
    public String getGuider_id() {
        return guider_id;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public long getLastTime() {
        return last_time;
    }

    @Override
    public void requestLogin(final IUserLoginCallback<IUser> callback) {
        // The response fills the fields below only on success.
        mUserNetwork.requestLogin(account, password, new BaseIF<CUserNetwork.LoginEntity>() {
            @Override
            public void onSuccess(CUserNetwork.LoginEntity response) {
                user_id = response.data.user_id;
                token = response.data.token;
                role_id = response.data.role_id;
                guider_id = response.data.guider_id;
                // Device time of the successful login; the user table sorts saved logins by it.
                last_time = System.currentTimeMillis();
                // The app's current login, as the modules read it (AppMgrUtils).
                Context context = NewBaseApplication.getAppContext();
                SharedPreferencesUtils.saveData(context, "current_user_id", user_id);
                SharedPreferencesUtils.saveData(context, "currentLogin_username", account);
                SharedPreferencesUtils.saveData(context, "current_token", token);
                SharedPreferencesUtils.saveData(context, "current_role_id", role_id);
                // Registered with AppMgrUtils before the caller's callback runs.
                AppMgrUtils.getInstance().setUser(CUser.this);
                callback.onUserLoginSuccess(CUser.this);
            }

            @Override
            public void onFailed(VolleyEntity error) {
                // On failure no field changes and nothing is saved.
                callback.onUserLoginFailed(error);
            }
        });
    }

    @Override
    public void requestBindPush(String registrationId, boolean bind, final IUserBindCallback callback) {
        mUserNetwork.requestBindPush(token, registrationId, bind, new BaseIF<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                callback.onUserBindSuccess();
            }

            @Override
            public void onFailed(VolleyEntity error) {
                callback.onUserBindFailed();
            }
        });
    }
}
