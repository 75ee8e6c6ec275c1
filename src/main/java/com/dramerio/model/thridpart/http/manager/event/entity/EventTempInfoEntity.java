/*
 * Gson maps data straight to a list of templates, each holding categories in content and each
 * category holding items, so three classes form one tree with the same parentId and depth pair at
 * every level.
 */
package com.dramerio.model.thridpart.http.manager.event.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The event templates: template, categories, items. CEventManager sets isSuccess and fills
 * parentId and depth.
 */
public class EventTempInfoEntity extends BaseEntity {
    public boolean isSuccess;
    public List<ItemArrayInfo> data;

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

    public static class ItemInfo {
        public String items_id;
        public String title;
        /**
         * Only the item level has isSelect, and it starts false unless the answer sets it.
         */
        public boolean isSelect;
        public int parentId;
        public int depth;
    }
}
