package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IUserList;

/**
 * A user (or role) of the user list as the server sends it (field names are the JSON names).
 */
public class CUserList implements IUserList {
    private String user_id;
    private String real_name;
    private String role_id;
    private String role_name;

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public String getRealName() {
        return real_name;
    }

    @Override
    public String getRoleID() {
        return role_id;
    }
}
