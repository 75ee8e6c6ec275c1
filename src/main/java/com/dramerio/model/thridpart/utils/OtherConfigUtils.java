package com.dramerio.model.thridpart.utils;

import android.content.Context;

import com.dramerio.model.NewBaseApplication;

/**
 * The product variant this build runs as (Huidian, Anyan, private cloud, ...), kept in the
 * preference file "dramerio_other_config"; the plain cloud app (every flag off, sharing on) when
 * nothing is set.
 */
public class OtherConfigUtils {
    private static final String FILE = "dramerio_other_config";
    private static OtherConfigUtils instance;

    public static OtherConfigUtils getInstance() {
        if (instance == null) {
            instance = new OtherConfigUtils();
        }
        return instance;
    }

    private static boolean flag(Context context, String key, boolean def) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static boolean isHuidian(Context context) {
        return flag(context, "is_huidian", false);
    }

    public static boolean isHuidianAnyan(Context context) {
        return flag(context, "is_huidian_anyan", false);
    }

    public static boolean isAnyan(Context context) {
        return flag(context, "is_anyan", false);
    }

    public static boolean isCloudPatrol(Context context) {
        return flag(context, "is_cloud_patrol", false);
    }

    public boolean isPrivateCloud(Context context) {
        return flag(context, "is_private_cloud", false);
    }

    public boolean isTianYanXun() {
        return flag(NewBaseApplication.getAppContext(), "is_tianyanxun", false);
    }

    public boolean hasStorePlayerShare(Context context) {
        return flag(context, "has_store_player_share", true);
    }
}
