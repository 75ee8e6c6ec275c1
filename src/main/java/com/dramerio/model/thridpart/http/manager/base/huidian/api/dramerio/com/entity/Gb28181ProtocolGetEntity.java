package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The stream protocol of a GB28181 device (0 = UDP). */
public class Gb28181ProtocolGetEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int protocol;
    }
}
