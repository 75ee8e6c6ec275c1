package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Inspection items sorted by their unqualified pictures, each with the stores they fell in.
 */
public class InspectUnqualifiedItemsSort extends BaseEntity {
    public UnqualifiedItemsData data;

    public static class UnqualifiedItemsData {
        public List<UnqualifiedItemSingle> items;

        public static class UnqualifiedItemSingle {
            public List<UnqualifiedItemSingleContent> unqualified_stores;

            public static class UnqualifiedItemSingleContent {
                public String store_name;
                public String unqualified_pic;
            }
        }
    }
}
