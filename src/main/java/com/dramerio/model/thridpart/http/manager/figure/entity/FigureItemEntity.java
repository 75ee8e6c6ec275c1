package com.dramerio.model.thridpart.http.manager.figure.entity;

import java.io.Serializable;

/**
 * One humanoid alarm: where and when, its picture and the outline coordinates on it.
 */
public class FigureItemEntity implements Serializable {
    public String id;
    public String store_id;
    public String store_name;
    public String device_auto_id;
    public String channel_id;
    public String alias;
    public String alarm_time;
    public String pic;
    public String coordinates;
}
