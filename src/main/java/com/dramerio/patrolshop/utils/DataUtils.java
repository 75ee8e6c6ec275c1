package com.dramerio.patrolshop.utils;

import com.dramerio.model.thridpart.http.manager.patrolshop.entity.PlatrolPlanTukuPageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What the image list hands to the detail screen: the records, the opened one's position, and
 * each record's collection id by main_id ("0": not collected).
 */
public class DataUtils {
    private static DataUtils instance;

    public int position;
    public ArrayList<PlatrolPlanTukuPageEntity.ItemsBean> items = new ArrayList<>();
    public Map<String, String> collects = new HashMap<>();

    public static synchronized DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }
}
