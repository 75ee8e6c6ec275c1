package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Response body of the draft list request: one page of drafts, the total and the next page.
 */
public class EvaluationManagerDraftEntity extends BaseEntity
{
    public  EvaluationManagerDraftEntity.Data  data;

    public static  class Data
    {
        public  String    total_count;
        /**
         * Empty when there is no further page.
         */
        public  String    next_page;
        public  List<Items>   items;
    }

    public static  class Items
    {
        public  String    draft_id;
        public  String    store_id;
        public  String    store_name;
        public  String    create_time;
        public  String    type;
        public  String    score;
        public  String    total_score;
        public  String    title;
        public  String    template_title;
        public  String    mission_id;
        public  String    mission_title;
        public  String    scene_from;
        public  Screenshot    screenshot;
    }

    public static  class Screenshot
    {
        public  String    channel_id;
        public  String    device_auto_id;
        public  String    screenshot_time;
    }
}
