package com.dramerio.model.membermanage.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The age buckets of one day.
 */
public class ReturncustomerAgeDetailEntity extends BaseEntity {
    public List<FaceGkAndHtkDetailBean> data;
}
