package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The device auto ids of the phone cameras the user may watch.
 */
public class PhoneListEntity extends BaseEntity {
    public List<String> data;
}
