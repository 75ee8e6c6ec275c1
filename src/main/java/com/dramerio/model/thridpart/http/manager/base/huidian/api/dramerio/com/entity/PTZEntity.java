/*
 * Answer to a PTZ command, filled by Gson through its private fields; there are getters and no
 * setters, so values come only from parsing.
 */
package com.dramerio.model.thridpart.http.manager.base.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * The answer to a PTZ command: the user now controlling the camera.
 */
public class PTZEntity extends BaseEntity {
    /**
     * Null when the answer has no data object; check it before reading the user.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String user_id;
        private String real_name;
        private String user_name;

        public String getUser_id() {
            return user_id;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
