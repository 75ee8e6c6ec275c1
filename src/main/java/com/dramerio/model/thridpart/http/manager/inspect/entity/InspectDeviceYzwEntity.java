package com.dramerio.model.thridpart.http.manager.inspect.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The preset positions (yuzhiwei) of a device channel.
 */
public class InspectDeviceYzwEntity extends BaseEntity {
    public List<DataBean> data;

    public static class DataBean {
        public List<String> yuzhiwes;
    }
}
