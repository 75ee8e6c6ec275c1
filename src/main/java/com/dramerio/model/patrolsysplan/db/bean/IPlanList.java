package com.dramerio.model.patrolsysplan.db.bean;

/**
 * A patrol plan: a store watched from start_time to end_time, with its latest picture.
 */
public class IPlanList {
    public String plan_id;
    public String plan_name;
    public String store_id;
    public String start_time;
    public String end_time;
    public String pic_url;
}
