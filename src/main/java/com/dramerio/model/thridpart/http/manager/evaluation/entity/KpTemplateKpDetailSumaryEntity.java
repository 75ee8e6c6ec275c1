package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Response body of a template's evaluation list request.
 */
public class KpTemplateKpDetailSumaryEntity extends BaseEntity
{
    public  Data  data;

    public static  class Data
    {
        public  String    total_count;
        /**
         * "1" when the template's evaluations are linked to events.
         */
        public  String    link_event;
        public  List<KpDetailItem>  items;
    }

    public static  class KpDetailItem
    {
        public  String    examine_id;
        public  String    title;
        public  String    real_name;
        public  String    create_time;
        public  String    score;
        public  String    total_score;
        public  String    event_count;
    }
}
