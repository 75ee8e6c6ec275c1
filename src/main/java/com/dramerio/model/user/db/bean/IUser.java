package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.jpush.IUserBindCallback;
import com.dramerio.model.user.model.CUserNetwork;
import com.dramerio.model.user.model.interf.IUserLoginCallback;

/**
 * An account of this app: what it logs in with, what the server gave it, and its login state as
 * kept in the user database.
 */
public interface IUser {
    void setUserNetwork(CUserNetwork network);

    String getAccount();

    String getUserID();

    String getToken();

    String getRoleID();

    String getGuider_id();

    void setState(String state);

    String getState();

    long getLastTime();

    /**
     * Logs in with the account and password; on success the user holds its id and token.
     */
    void requestLogin(IUserLoginCallback<IUser> callback);

    /**
     * Binds (or, with bind false, unbinds) the push registration id to this user on the server.
     */
    void requestBindPush(String registrationId, boolean bind, IUserBindCallback callback);
}
