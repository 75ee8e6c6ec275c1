package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Users with events waiting for them, each with its count and items; isSuccess is set by
 * CEventManager.
 */
public class WaitHandlEventCountEntity extends BaseEntity {
    public boolean isSuccess;
    public List<GroupUser> data;

    public static class GroupUser {
        public String real_name;
        public int count;
        public List<String> items;
    }
}
