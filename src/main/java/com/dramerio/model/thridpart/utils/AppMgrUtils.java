/*
 * The account ids and token are read fresh from SharedPreferences on each call, so they reflect
 * the latest login save. The user and storage objects live only in this in-memory singleton and
 * are empty until set.
 */
package com.dramerio.model.thridpart.utils;

import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.factory.IStoreFactory;
import com.dramerio.model.user.db.bean.IUser;

/**
 * The signed-in account as the modules see it: its ids and token as saved at login (the
 * "current_*" preferences), the user objects kept in memory, and the store factory.
 */
public class AppMgrUtils {
    private static AppMgrUtils instance;
    private IUser mUser;
    private IUserInfo mUserInfo;
    private IUPYun mUPYun;

    public static AppMgrUtils getInstance() {
        if (instance == null) {
            instance = new AppMgrUtils();
        }
        return instance;
    }

    /**
     * A missing key yields the default ""; a value stored under the key with a type other than
     * String fails the cast.
     */
    private static String pref(String key) {
        return (String) SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), key, "");
    }

    public String getUserID() {
        return pref("current_user_id");
    }

    public String getAccount() {
        return pref("currentLogin_username");
    }

    public String getToken() {
        return pref("current_token");
    }

    public String getRoleID() {
        return pref("current_role_id");
    }

    public IUser getUser() {
        return mUser;
    }

    public void setUser(IUser user) {
        mUser = user;
    }

    public IUserInfo getUserInfo() {
        return mUserInfo;
    }

    public IUPYun getUPYun() {
        return mUPYun;
    }

    public void setUPYun(IUPYun upyun) {
        mUPYun = upyun;
    }

    public IStoreFactory getStoreFactory() {
        // Not cached here; each call returns the CStoreManager singleton.
        return CStoreManager.getInstance();
    }
}
