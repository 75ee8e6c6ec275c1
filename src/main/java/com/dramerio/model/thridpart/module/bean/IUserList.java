package com.dramerio.model.thridpart.module.bean;

/**
 * One user (or role) of the company's user list.
 */
public interface IUserList {
    String getUserID();

    String getRealName();

    String getRoleID();
}
