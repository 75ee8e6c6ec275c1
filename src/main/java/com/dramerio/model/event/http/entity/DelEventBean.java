package com.dramerio.model.event.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to an event delete, posted on the EventBus.
 */
public class DelEventBean extends BaseEntity {
    public boolean isSuccess;
}
