package com.dramerio.model.sharedevice.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The share records: each shared device with the apply entries of the accounts it is shared to.
 */
public class SharedeviceListEntity extends BaseEntity {
    private List<Sharedevice> data;

    public List<Sharedevice> getData() {
        return data;
    }

    public static class Sharedevice {
        private String id;
        private String alias;
        private List<Apply> apply;

        public String getAlias() {
            return alias;
        }

        public List<Apply> getApply() {
            return apply;
        }
    }

    public static class Apply {
        private String id;
        private String account;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }
    }
}
