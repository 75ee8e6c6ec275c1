package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The POS machines bound to a store's cameras. */
public class PosMachineBindEntity extends BaseEntity {

    public static class Device {
        public String pos_device_id;
    }
}
