package com.dramerio.model.wechatvip.utils;

/**
 * State of the WeChat VIP module shared by its screens.
 */
public class WechatVipMgrUtils {
    private static WechatVipMgrUtils instance;
    /** The title the module is configured with; empty means each screen shows its own. */
    private String mModuleTitleName;

    public static synchronized WechatVipMgrUtils getInstance() {
        if (instance == null) {
            instance = new WechatVipMgrUtils();
        }
        return instance;
    }

    public String getModuleTitleName() {
        return mModuleTitleName;
    }
}
