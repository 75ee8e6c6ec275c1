/*
 * Gson builds data from the answer. Obj and Bindings are Serializable, and Gson fills List fields
 * with ArrayList, so a store's bindings can be serialized as a whole, for instance into a Bundle.
 */
package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Per store, which camera channels are bound to which POS devices.
 */
public class PosOverlayBindEntity extends BaseEntity {
    public List<Obj> data;

    public static class Obj implements Serializable {
        public String store_id;
        public List<Bindings> bindings;
    }

    public static class Bindings implements Serializable {
        public String camera_device_id;
        public String channel_id;
        public String pos_device_id;
    }
}
