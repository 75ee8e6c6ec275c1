/*
 * Gson target with one row per store giving its manager's name, account and mobile, all as
 * strings; data is null if the answer omits it.
 */
package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The managers of the given stores.
 */
public class FigureStoreManagerEntity extends BaseEntity {
    public List<FigureStoreManagerItem> data;

    public static class FigureStoreManagerItem {
        public String store_name;
        public String manager_name;
        public String manager_account;
        public String manager_mobile;
    }
}
