package com.dramerio.model.thridpart.module.bean;

/**
 * The signed-in user's own profile.
 */
public interface IUserInfo {
    String getUserID();

    String getUserName();

    String getRealName();
}
