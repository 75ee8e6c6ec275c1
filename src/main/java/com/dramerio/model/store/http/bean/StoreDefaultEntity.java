/*
 * Gson fills data with whichever T the caller's TypeToken names. CStoreNetwork uses CameraState
 * for a device's status, UPYun for the upload settings and String for a picture's url.
 */
package com.dramerio.model.store.http.bean;

import com.dramerio.model.store.db.bean.IStoreCameraState;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Answers whose data is one object: a device's state, the picture upload settings, an uploaded
 * picture's url.
 */
public class StoreDefaultEntity<T> extends BaseEntity {
    public T data;

    public static class CameraState implements IStoreCameraState {
        /**
         * The device status exactly as the server sends it, with no mapping applied.
         */
        private int status;

        @Override
        public int getStatus() {
            return status;
        }
    }

    /**
     * Upload settings whose field names match the JSON keys; each getter returns its field
     * unchanged.
     */
    public static class UPYun implements IUPYun {
        private String bucket;
        private String url;
        private String policy;
        private String signature;

        @Override
        public String getBucket() {
            return bucket;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getPolicy() {
            return policy;
        }

        @Override
        public String getSignature() {
            return signature;
        }
    }
}
