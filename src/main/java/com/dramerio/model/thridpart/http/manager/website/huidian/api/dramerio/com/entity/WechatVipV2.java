package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One WeChat member, with the ids and names of the tags it carries (same order).
 */
public class WechatVipV2 implements Serializable {
    public String wx_user_id;
    public String nickname;
    public ArrayList<String> fit_tag_id = new ArrayList<>();
    public ArrayList<String> fit_tag_name = new ArrayList<>();
}
