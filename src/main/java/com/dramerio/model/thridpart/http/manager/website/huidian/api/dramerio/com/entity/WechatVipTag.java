package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import java.io.Serializable;

/**
 * One member tag of the WeChat VIP module, with the number of members that carry it.
 */
public class WechatVipTag implements Serializable {
    public String tag_id;
    public String tag_name;
    public String user_count;
}
