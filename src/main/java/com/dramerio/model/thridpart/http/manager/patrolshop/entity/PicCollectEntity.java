package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/** Answer of a collect request: the collections it added (none when it removed one). */
public class PicCollectEntity extends BaseEntity {
    public DataBean data;

    public static class DataBean {
        public ArrayList<AddBean> add;
    }

    public static class AddBean {
        public String collection_id;
    }
}
