package com.dramerio.model.thridpart.utils;

import com.dramerio.model.util.ChooseStoreUtils;

/**
 * The in-memory state kept for the signed-in account, dropped at logout.
 */
public class StaticUtil {

    public static void reset() {
        ChooseStoreUtils.getInstance().clearAllList();
        ChooseStoreUtils.getInstance().clearAllPrePageSelectList();
        AppMgrUtils.getInstance().setUPYun(null);
        AppMgrUtils.getInstance().setUser(null);
    }
}
