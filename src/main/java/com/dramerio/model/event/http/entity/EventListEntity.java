/*
 * Parsed answer of one event-list page. Gson fills data with the page's cursors and its EventItem
 * rows. CEventManager.refreshEventListV2 then overwrites each row's own cursor fields with the
 * page's, so a caller holding only an IEventList row can still fetch the next page.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * One page of the event list; next_cursor is empty on the last page.
 */
public class EventListEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String next_cursor;
        public String current_cursor;
        public List<EventItem> items;
    }

    public static class EventPicInfo {
        public String pic_url;

        public String getPic_url() {
            return pic_url;
        }
    }

    public static class EventItem implements IEventList {
        public String event_id;
        public String store_id;
        public String store_name;
        public String property_names;
        public String description;
        public String create_time;
        public String handle_status;
        public String reward_id;
        public List<EventPicInfo> pics;
        /**
         * Copied from the page's data by CEventManager, so every row of one page carries the same
         * two cursors; a page with next_cursor "20" gives each of its rows getNextCursor() of
         * "20".
         */
        public String next_cursor;
        public String current_cursor;

        @Override
        public String getEventID() {
            return event_id;
        }

        @Override
        public String getStoreID() {
            return store_id;
        }

        @Override
        public String getStoreName() {
            return store_name;
        }

        @Override
        public String getPropertyNames() {
            return property_names;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getCreateTime() {
            return create_time;
        }

        @Override
        public String getHandleStatus() {
            return handle_status;
        }

        @Override
        public String getPicUrl() {
            // The first picture's URL, or an empty string when pics is null or empty.
            return pics != null && pics.size() > 0 ? pics.get(0).pic_url : "";
        }

        @Override
        public List<EventPicInfo> getPicInfoList() {
            return pics;
        }

        @Override
        public boolean getRewardState() {
            // True for any non-empty reward_id; null and "" both count as no reward.
            return reward_id != null && reward_id.length() > 0;
        }

        @Override
        public String getRewardId() {
            return reward_id;
        }

        @Override
        public String getNextCursor() {
            return next_cursor;
        }

        @Override
        public String getCurrentCursor() {
            return current_cursor;
        }
    }
}
