package com.dramerio.uikit.others;

import com.dramerio.model.thridpart.http.entity.CosCloudHistoryEntity;

import java.util.List;

/** Cloud recordings as a flat array of start, end, start, end … (seconds). */
public class PlayerDataTransform {
    public static long[] change(List<CosCloudHistoryEntity.Item> items) {
        if (items == null) {
            return new long[0];
        }
        long[] times = new long[items.size() * 2];
        for (int i = 0; i < items.size(); i++) {
            times[2 * i] = items.get(i).start_time;
            times[2 * i + 1] = items.get(i).end_time;
        }
        return times;
    }
}
