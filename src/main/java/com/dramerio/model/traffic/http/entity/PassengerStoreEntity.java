package com.dramerio.model.traffic.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** The ids of the stores that count vehicles. */
public class PassengerStoreEntity extends BaseEntity {
    public List<String> data;
}
