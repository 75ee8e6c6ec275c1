package com.dramerio.model.thridpart.http.manager.figure.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * Ids of the stores that had alarms.
 */
public class FigureHadAlarmEntity extends BaseEntity {
    public List<String> data;
}
