package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/**
 * One page of the patrol image library: the records (a picture, or an atlas of pictures) and the
 * total count of the query.
 */
public class PlatrolPlanTukuPageEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public int total_count;
        public ArrayList<ItemsBean> items;
    }

    public static class ItemsBean {
        /** Position of the record in the whole query, across pages. */
        public int index;
        public String main_id;
        /** "0" when not collected. */
        public String collection_id;
        public String plan_type;
        public String url;
        public String screenshot_time;
        public String model_name;
        public String store_name;
        public String alias;
        public ArrayList<ItemsBean> atlas;
        public ArrayList<CoordsBean> coords;
    }

    /** A box marked on the picture, in its pixels. */
    public static class CoordsBean {
        public float x;
        public float y;
        public float width;
        public float height;
    }
}
