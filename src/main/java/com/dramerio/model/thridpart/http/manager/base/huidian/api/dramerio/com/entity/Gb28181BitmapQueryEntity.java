package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** Recorded ranges of a GB28181 device (b = begin, e = end), and whether they are on an NVR. */
public class Gb28181BitmapQueryEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int is_bind_nvr;
        public List<Range> list;
    }

    public static class Range {
        public String b;
        public String e;
    }
}
