/*
 * Gives modules the signed-in user's profile at once, or delivers the profile or the company user
 * list later through an IUserListCallback.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.module.bean.IUserInfo;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.List;

/**
 * The user data as modules receive it.
 */
public interface IUserFactory {
    IUserInfo deliveryUserInfo();

    void deliveryUserInfo(IUserListCallback<IUserInfo> callback);

    void deliveryUserList(IUserListCallback<List<IUserList>> callback);
}
