package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** A channel's mirror mode ("closed", "center", …) and the modes it supports. */
public class VideoMirrorEntity extends BaseEntity {
    public VideoMirrorBean data;

    public static class VideoMirrorBean {
        public String mirror;
        public List<String> support;
    }
}
