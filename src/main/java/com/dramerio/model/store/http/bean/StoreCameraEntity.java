/*
 * Gson target for the store camera answer: data holds the store's devices, each with an auto id,
 * an offline time and channels that carry an id and a status. The private fields keep the server's
 * snake_case names so that Gson can match them, and the getters return each value as read.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

public class StoreCameraEntity extends BaseEntity {
    public List<StoreCamera> data;

    public static class StoreCamera implements IStoreCamera {
        private String device_auto_id;
        private String offline_time;
        private List<StoreCameraChannel> channel;

        @Override
        public String getDeviceAutoId() {
            return device_auto_id;
        }

        @Override
        public String getOffLineTime() {
            return offline_time;
        }

        @Override
        public List<StoreCameraChannel> getChannel() {
            return channel;
        }
    }

    public static class StoreCameraChannel {
        private String channel_id;
        private String status;

        public String getChannel_id() {
            return channel_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
