package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** Whether the packet loss of a store's GB28181 streams is high enough to warn about. */
public class Gb28181LossRateEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int is_warn;
    }
}
