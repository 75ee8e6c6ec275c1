package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to a camera audit (alarm review); isSuccess is set by CEventManager.
 */
public class CameraAuditEntity extends BaseEntity {
    public boolean isSuccess;
}
