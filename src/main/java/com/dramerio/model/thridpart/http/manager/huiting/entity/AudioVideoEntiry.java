package com.dramerio.model.thridpart.http.manager.huiting.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The audio clips recorded beside a channel's video in a time window.
 */
public class AudioVideoEntiry extends BaseEntity {
    public Data data;

    public static class Data {
        public List<AudioVideoItem> list;
    }

    public static class AudioVideoItem {
        public String url;
        /** yyyy-MM-dd HH:mm:ss */
        public String start_time;
        /** seconds */
        public String duration;
        public String alias;
        public String store_name;
        public String audio_device_sn;
    }
}
