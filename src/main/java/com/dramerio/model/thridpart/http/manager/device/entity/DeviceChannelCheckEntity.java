package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Whether a channel may be opened now (meta "1"). */
public class DeviceChannelCheckEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String meta;
    }
}
