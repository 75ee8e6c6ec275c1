package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The answer to a GB28181 play / playback / close request: the stream url and its keep-alive host. */
public class Gb28181PlayVideoEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String url;
        public String http_ip;
        public int http_port;
        public String did;
    }
}
