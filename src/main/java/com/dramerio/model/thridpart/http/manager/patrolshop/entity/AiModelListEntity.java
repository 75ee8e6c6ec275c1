package com.dramerio.model.thridpart.http.manager.patrolshop.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.ArrayList;

/** The AI patrol models a picture filter can choose from. */
public class AiModelListEntity extends BaseEntity {
    public ArrayList<ModelBean> data;

    public static class ModelBean {
        public String model_id;
        public String model_name;
    }
}
