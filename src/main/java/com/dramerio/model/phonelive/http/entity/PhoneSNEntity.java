package com.dramerio.model.phonelive.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The serial number the server gives this phone as a live camera.
 */
public class PhoneSNEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String sn;
    }
}
