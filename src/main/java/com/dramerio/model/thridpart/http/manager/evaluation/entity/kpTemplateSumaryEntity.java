package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Response body of a store's template summary request: one entry a template used in the range.
 */
public class kpTemplateSumaryEntity extends BaseEntity
{
    public  List<TemplateSumaryData>  data;

    public static  class TemplateSumaryData
    {
        public  String    template_id;
        public  String    title;
        public  String    examine_count;
        public  String    avg_score;
        /**
         * Filled on the client from the item summary request; empty until the group is loaded.
         */
        public  List<kpTemplateSumaryItemEntity.ItemSumaryData>  child = new ArrayList<>();
        /**
         * Filled on the client from the evaluation detail request.
         */
        public  List<KpTemplateKpDetailSumaryEntity.KpDetailItem>  examine_list = new ArrayList<>();
        public  String    link_event;
    }
}
