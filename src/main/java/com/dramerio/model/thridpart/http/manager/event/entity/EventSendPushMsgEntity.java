package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to an event assignment and its push; isSuccess is set by CEventManager.
 */
public class EventSendPushMsgEntity extends BaseEntity {
    public boolean isSuccess;
}
