package com.dramerio.model.leavepost.db.bean;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The users that leave-post alerts can be sent to, under data.item.
 */
public class UserListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<User> item;
    }

    public static class User {
        public String user_id;
        public String realname;
        public String username;
    }
}
