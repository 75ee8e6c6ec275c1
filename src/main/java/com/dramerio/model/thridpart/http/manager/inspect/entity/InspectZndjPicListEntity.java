package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Smart-inspection pictures; PointXY is a box on a picture, in its pixels.
 */
public class InspectZndjPicListEntity extends BaseEntity {

    public static class PointXY {
        public String x;
        public String y;
        public String width;
        public String height;
    }
}
