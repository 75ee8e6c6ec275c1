package com.dramerio.model.user.db.bean;

import com.dramerio.model.thridpart.module.bean.IUserInfo;

/**
 * The user's own profile as the server sends it (field names are the JSON names).
 */
public class CUserInfo implements IUserInfo {
    private String user_id;
    private String user_name;
    private String real_name;

    @Override
    public String getUserID() {
        return user_id;
    }

    @Override
    public String getUserName() {
        return user_name;
    }

    @Override
    public String getRealName() {
        return real_name;
    }
}
