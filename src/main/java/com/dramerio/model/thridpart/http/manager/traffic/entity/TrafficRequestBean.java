package com.dramerio.model.thridpart.http.manager.traffic.entity;

/** Query of the traffic detail pages; the fields set become the request's parameters. */
public class TrafficRequestBean {
    public String store_ids;
    public String start_date;
    public String end_date;
    public String type;
    public String count;
    public String cursor;
}
