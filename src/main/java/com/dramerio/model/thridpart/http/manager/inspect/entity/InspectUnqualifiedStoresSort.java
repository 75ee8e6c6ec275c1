package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * One page of stores sorted by their unqualified pictures; next_page is empty on the last page.
 */
public class InspectUnqualifiedStoresSort extends BaseEntity {
    public UnqualifiedStoresData data;

    public static class UnqualifiedStoresData {
        public String next_page;
        public List<UnqualifiedStoreSingle> items;

        public static class UnqualifiedStoreSingle {
            public String store_id;
            public String store_name;
            public String unqualified_pic;
            /** The store's unqualified pictures per inspection item. */
            public List<UnqualifiedStoreSingleContent> unqualified_items;

            public static class UnqualifiedStoreSingleContent {
                public String item_name;
                public String unqualified_pic;
            }
        }
    }
}
