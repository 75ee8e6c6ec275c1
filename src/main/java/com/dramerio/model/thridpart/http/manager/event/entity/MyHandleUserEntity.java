package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The answer to the users whose alarms are mine to handle; isSuccess is set by CEventManager.
 */
public class MyHandleUserEntity extends BaseEntity {
    public boolean isSuccess;
    public List<EventDetailUserInfo> data;
}
