package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of members; count is the total over all pages.
 */
public class WechatVipListEntityV2 extends BaseEntity implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String count;
        public ArrayList<WechatVipV2> user_list = new ArrayList<>();
    }
}
