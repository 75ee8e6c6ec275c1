package com.dramerio.model.thridpart.http.manager.store.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The stores the user can see for a widget, under data.items.
 */
public class GroupStoreAllEntity extends BaseEntity {
    public Items data;

    public static class Items {
        public List<Data> items;
    }

    public static class Data {
        public String store_id;
        public String store_name;
    }
}
