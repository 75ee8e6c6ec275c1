/*
 * Same three-level tree of templates, categories and items as the event templates, but the
 * template list sits one object deeper, so readers must step through data before reaching it.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The check and inspection templates under data.items: template, categories, items.
 * CEventManager sets isSuccess and fills parentId and depth.
 */
public class TempInfoEntity extends BaseEntity {
    public boolean isSuccess;
    public Data data;

    public static class Data {
        public List<ItemArrayInfo> items;
    }

    public static class ItemArrayInfo {
        public String templates_id;
        public String title;
        public List<CategoriesContentInfo> content;
        public int parentId;
        public int depth;
    }

    public static class CategoriesContentInfo {
        public String categories_id;
        public String title;
        public List<ItemInfo> items;
        public int parentId;
        public int depth;
    }

    /**
     * Items here carry no selection flag, unlike the event template items.
     */
    public static class ItemInfo {
        public String items_id;
        public String title;
        public int parentId;
        public int depth;
    }
}
