package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Answer to adding a store, posted on the EventBus; isSuccess for code "0". */
public class AddStoreEntity extends BaseEntity {
    public transient boolean isSuccess;
}
