/*
 * Static helpers around the Analysys SDK. initAnalysysConfig configures the agent, and the
 * pageView and track methods report under the single name NAME, with the specific page or action
 * put in the "sub_business" property. Every event also carries the logged-in user's id, name,
 * company id and company name, which getBaseMap reads from SharedPreferences. The overloads that
 * take a map merge the caller's extra properties over that base set.
 */
package com.dramerio.model.util;

import android.text.TextUtils;

import com.analysys.AnalysysAgent;
import com.analysys.AnalysysConfig;
import com.analysys.EncryptEnum;
import com.dramerio.model.NewBaseApplication;
import com.dramerio.model.thridpart.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 埋点统计工具类
 */
public class AnalysysUtils {
    /**
     * The channel name and app key given to the SDK config in initAnalysysConfig.
     */
    public static final String channel = "app_channel";
    public static final String appkey = "YOUR_ANALYSYS_APP_KEY";

    /**
     * NAME is the only event or page name sent to the SDK. The youxun_ constants below are not
     * used inside this class.
     */
    public static final String NAME = "youxun_app";
    public static final String YOUXUN = "youxun_";
    public static final String YOUXUN_youxun = "youxun_youxun";
    public static final String YOUXUN_tongji = "youxun_tongji";
    public static final String YOUXUN_xiaoyouxundian = "youxun_xiaoyouxundian";
    public static final String YOUXUN_AIxundian = "youxun_AIxundian";
    public static final String YOUXUN_xuanzemendian = "youxun_xuanzemendian";
    public static final String YOUXUN_xundianbaogao = "youxun_xundianbaogao";
    public static final String YOUXUN_tupianku = "youxun_tupianku";
    public static final String YOUXUN_paizhao = "youxun_paizhao";
    public static final String YOUXUN_tijiao = "youxun_tijiao";
    public static void initAnalysysConfig() {
        AnalysysConfig config = new AnalysysConfig();
        //设置APPKey
        config.setAppKey(appkey);
        //设置渠道名称
        config.setChannel(channel);
        //是否开启自动采集所有事件
        config.setAutoProfile(true);
        //设置加密方式,默认不加密
        config.setEncryptType(EncryptEnum.AES);
        // Initialises the agent with the config above before the setters that follow adjust upload
        // URL, logging, collection, interval and batch size.
        AnalysysAgent.init(NewBaseApplication.getAppContext(), config);
        // Points uploads at a fixed collection endpoint.
        AnalysysAgent.setUploadURL(NewBaseApplication.getAppContext(), "http://analytics.example:9089");
        //关闭(1)启动(0,默认)控制台log日志
        AnalysysAgent.setDebugMode(NewBaseApplication.getAppContext(), 0);
        //关闭(false)打开(true,默认)自动采集
        AnalysysAgent.setAutomaticCollection(NewBaseApplication.getAppContext(), false);
        //设置本地缓存时间,默认15秒
        AnalysysAgent.setIntervalTime(NewBaseApplication.getAppContext(), 15L);
        //设置本地缓存条数 默认10条
        AnalysysAgent.setMaxEventSize(NewBaseApplication.getAppContext(), 10L);
    }

    public static void pageView(String sub_business) {
        // A null or empty name sends nothing.
        if (TextUtils.isEmpty(sub_business)) return;
        Map<String, Object> map = getBaseMap();
        map.put("sub_business", sub_business);
        AnalysysAgent.pageView(NewBaseApplication.getAppContext(), NAME, map);
    }

    public static void track(String eventName) {
        if (TextUtils.isEmpty(eventName)) return;
        Map<String, Object> map = getBaseMap();
        // The action name goes into "sub_business", while the SDK event name passed is always
        // NAME.
        map.put("sub_business", eventName);
        AnalysysAgent.track(NewBaseApplication.getAppContext(), NAME, map);
    }


    public static void pageView(String sub_business,Map<String, Object> lastMap) {
        if (TextUtils.isEmpty(sub_business)) return;
        Map<String, Object> map = getBaseMap();
        map.put("sub_business", sub_business);
        // Caller entries are copied after the base values, so matching keys overwrite them. For
        // example, lastMap {"userid":"x"} replaces the stored id, and a "sub_business" key
        // replaces sub_business.
        if(lastMap!=null){
            for (Map.Entry<String, Object> entry: lastMap.entrySet()) {
                map.put(entry.getKey(),entry.getValue());
            }
        }
        AnalysysAgent.pageView(NewBaseApplication.getAppContext(), NAME, map);
    }

    public static void track(String eventName,Map<String, Object> lastMap) {
        if (TextUtils.isEmpty(eventName)) return;
        Map<String, Object> map = getBaseMap();
        map.put("sub_business", eventName);
        if(lastMap!=null){
            // Same merge as the pageView overload: later caller keys win over the base properties
            // and the event name.
            for (Map.Entry<String, Object> entry: lastMap.entrySet()) {
                map.put(entry.getKey(),entry.getValue());
            }
        }
        AnalysysAgent.track(NewBaseApplication.getAppContext(), NAME, map);
    }

    public static Map<String, Object> getBaseMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Each read defaults to "", so all four keys are present even before login data is saved.
        map.put("userid", SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "current_user_id", ""));
        map.put("username", SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "currentLogin_username", ""));
        map.put("companyid", SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "current_b_auto_id", ""));
        map.put("companyname", SharedPreferencesUtils.getData(NewBaseApplication.getAppContext(), "currentLogin_business", ""));
        return map;
    }
}
