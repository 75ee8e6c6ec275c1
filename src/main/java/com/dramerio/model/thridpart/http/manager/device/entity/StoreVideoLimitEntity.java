package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Per store: whether a limit on opened videos is in force, how many are allowed and how many are open. */
public class StoreVideoLimitEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<StoreVideoLimitItem> items;
    }

    public static class StoreVideoLimitItem {
        public String store_id;
        public String is_effective;
        public String allowed_opened_count;
        public String real_opened_count;
    }
}
