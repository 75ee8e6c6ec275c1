/*
 * Answer of the signed-url request: data wraps the single video_url that is to be played.
 */
package com.dramerio.model.thridpart.http.manager.university.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** A video url signed for playing. */
public class SignedUrlResponse extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String video_url;
    }
}
