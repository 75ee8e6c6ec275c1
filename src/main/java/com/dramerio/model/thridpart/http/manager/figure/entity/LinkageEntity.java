/*
 * Gson target whose data.list rows give the store, alias, time and content of each linkage, all as
 * strings, in the server's order.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * One page of linkage records.
 */
public class LinkageEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<LinkageItem> list;
    }

    public static class LinkageItem {
        public String store_name;
        public String alias;
        public String linkage_time;
        public String linkage_content;
    }
}
