package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to the alarm priority configuration; isSuccess is set by CEventManager.
 */
public class PriorityEntity extends BaseEntity {
    public boolean isSuccess;
}
