/*
 * Read-only view of one event-list row, implemented by EventListEntity.EventItem; the two cursor
 * getters return the page cursors that CEventManager copies into every row.
 */
package com.dramerio.model.event.db.bean;

import com.dramerio.model.event.http.entity.EventListEntity;

import java.util.List;

public interface IEventList {
    String getEventID();

    String getStoreID();

    String getStoreName();

    String getPropertyNames();

    String getDescription();

    String getCreateTime();

    String getHandleStatus();

    String getPicUrl();

    List<EventListEntity.EventPicInfo> getPicInfoList();

    boolean getRewardState();

    String getRewardId();

    String getNextCursor();

    String getCurrentCursor();
}
