/*
 * Gson target whose data list gives, per store, its id and name with the evaluation count and
 * average score, both kept as text that callers parse themselves.
 */
package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Response body of the per-store evaluation summary request.
 */
public class ExamineStoreSummaryEntity extends BaseEntity
{
    public  List<ExamineStoreSummaryItem>  data;

    public static  class ExamineStoreSummaryItem
    {
        public  String    store_id;
        public  String    store_name;
        public  String    examine_count;
        public  String    avg_score;
    }
}
