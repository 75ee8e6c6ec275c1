package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Response body of a template's item summary request.
 */
public class kpTemplateSumaryItemEntity extends BaseEntity
{
    public  ItemSumaryData  data;

    public static  class ItemSumaryData
    {
        public  String    examine_count;
        public  String    avg_score;
        public  List<Item>  items;
    }

    public static  class Item
    {
        public  String    items_id;
        public  String    title;
        public  String    total_score;
        /**
         * How many evaluations scored this item below its total.
         */
        public  String    lose_count;
    }
}
