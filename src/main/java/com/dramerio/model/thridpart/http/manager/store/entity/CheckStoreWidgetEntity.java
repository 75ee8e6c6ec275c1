package com.dramerio.model.thridpart.http.manager.store.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Per store: whether a widget's service has expired ("1") or not ("0"). */
public class CheckStoreWidgetEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<Item> items;
    }

    public static class Item {
        public String store_id;
        public String is_widget_expired;
    }
}
