package com.dramerio.model.traffic.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class FormatUtil {

    /** The ids of a comma-joined string; none for an empty one. */
    public static ArrayList<String> getStoreIds(String storeIds) {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(storeIds)) {
            ids.addAll(Arrays.asList(storeIds.split(",")));
        }
        return ids;
    }
}
