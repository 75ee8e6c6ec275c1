/*
 * Builds urls on the website host for WeChat VIP tag and member calls and queues them on the
 * shared request queue. The reads (tag list, member list, members by tag) go through get, which
 * appends the caller's parameters to the url and parses the answer into the entity named by a
 * TypeToken. The writes go through post, which sends the parameters as the request body and parses
 * a plain BaseEntity. Neither path takes a callback: every answer reaches subscribers through
 * HttpRequest.toEventBus.
 */
package com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com;

import com.dramerio.model.thridpart.http.Common;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipListEntityV2;
import com.dramerio.model.thridpart.http.manager.website.huidian.api.dramerio.com.entity.WechatVipTagsEntity;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.google.gson.reflect.TypeToken;

/**
 * WeChat VIP tag and member requests. Answers with code "0" are posted on the EventBus as their
 * entity (a write as a plain BaseEntity); any other code and a failed request as a VolleyEntity.
 */
public class WechatVipManager {
    private static final String URL_STORE_TAGS = "/wechat/tag/list?";
    private static final String URL_TAG_ADD = "/wechat/tag/add?";
    private static final String URL_TAG_DEL = "/wechat/tag/del?";
    private static final String URL_USER_LIST = "/wechat/user/list?";
    private static final String URL_USER_LIST_BY_TAG = "/wechat/user/list_by_tag?";
    private static final String URL_USER_TAG_DEL = "/wechat/user/tag_del?";
    private static final String URL_USER_TAG_EDIT = "/wechat/user/tag_edit?";

    /** What a tag edit does to the members' tags. */
    public enum InterfaceType {
        Add
    }

    /**
     * Created lazily by getInstance; the private constructor keeps other code from making a second
     * instance.
     */
    private static WechatVipManager instance;

    private WechatVipManager() {
    }

    public static synchronized WechatVipManager getInstance() {
        if (instance == null) {
            instance = new WechatVipManager();
        }
        return instance;
    }

    /**
     * Shared by get and post, so every call targets the website host at API version V1.
     */
    private static String url(String path) {
        return Common.builderUrl(Common.URL.HOST_WEBSITE + path, Common.AV.V1);
    }

    /**
     * Callers pass an anonymous TypeToken subclass, so the concrete entity type survives erasure
     * and the request knows which class to build.
     */
    private static <T extends BaseEntity> void get(String path, NameValueUtils nvu, TypeToken<T> type) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<T>(HttpRequest.<T>toEventBus())
                .createGsonRequestByGet(url(path) + nvu.toString(false), type));
    }

    private static void post(String path, NameValueUtils nvu) {
        HttpManager.getInstance().getRequestQueue().add(new HttpRequest<BaseEntity>(HttpRequest.<BaseEntity>toEventBus())
                .createGsonRequestByPost(url(path), nvu.params, null, new TypeToken<BaseEntity>() {
                }));
    }

    public void requestWechatVipStoreTags(NameValueUtils nvu) {
        get(URL_STORE_TAGS, nvu, new TypeToken<WechatVipTagsEntity>() {
        });
    }

    public void requestWechatVipTagAdd(NameValueUtils nvu) {
        post(URL_TAG_ADD, nvu);
    }

    public void requestWechatVipTagDel(NameValueUtils nvu) {
        post(URL_TAG_DEL, nvu);
    }

    /** The members of the stores, by page. */
    public void requestWechatVipList(NameValueUtils nvu) {
        get(URL_USER_LIST, nvu, new TypeToken<WechatVipListEntityV2>() {
        });
    }

    public void requestWechatVipListByTag(NameValueUtils nvu) {
        get(URL_USER_LIST_BY_TAG, nvu, new TypeToken<WechatVipListEntityV2>() {
        });
    }

    public void requestWechatVipUserTagDel(NameValueUtils nvu) {
        post(URL_USER_TAG_DEL, nvu);
    }

    /**
     * The enum name is added to the caller's nvu in lower case as the type parameter, so Add is
     * sent as "add" along with the other parameters.
     */
    public void requestWechatVipTagUserEdit(NameValueUtils nvu, InterfaceType interfaceType) {
        nvu.put("type", interfaceType.name().toLowerCase());
        post(URL_USER_TAG_EDIT, nvu);
    }
}
