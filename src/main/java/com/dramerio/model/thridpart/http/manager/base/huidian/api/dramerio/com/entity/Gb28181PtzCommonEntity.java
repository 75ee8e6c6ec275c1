package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The answer to a GB28181 PTZ command: the user now controlling the camera. */
public class Gb28181PtzCommonEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public String user_id;
        public String real_name;
        public String user_name;
    }
}
