package com.dramerio.model.thridpart.http.manager.usermanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Answer to editing a store, posted on the EventBus; isSuccess for code "0". */
public class EditStoreEntity extends BaseEntity {
    public transient boolean isSuccess;
}
