package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to a new event comment; isSuccess is set by CEventManager.
 */
public class CreateEventCommentEntity extends BaseEntity {
    public boolean isSuccess;
}
