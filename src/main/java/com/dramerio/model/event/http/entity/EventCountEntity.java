/*
 * Parsed answer of the event count request; Gson fills data, whose fields take the JSON names all,
 * my, wait and destroy. Data implements IEventCount so CEventManager can hand it to callers
 * through IEventCountCallback.
 */
package com.dramerio.model.event.http.entity;

import com.dramerio.model.event.db.bean.IEventCount;
import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Event counts per list type.
 */
public class EventCountEntity extends BaseEntity {
    public Data data;

    public static class Data implements IEventCount {
        public int all;
        public int my;
        public int wait;
        public int destroy;

        @Override
        public int getAll() {
            return all;
        }

        @Override
        public int getMy() {
            return my;
        }

        @Override
        public int getWait() {
            return wait;
        }

        @Override
        public int getDestroy() {
            return destroy;
        }
    }
}
