/*
 * Answer of the store-tag list request that WechatVipManager parses; data is the list of tags.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The tags of the chosen stores.
 */
public class WechatVipTagsEntity extends BaseEntity implements Serializable {
    public ArrayList<WechatVipTag> data;
}
