/*
 * Collects device ID and description pairs grouped under their property ID, then serialises the
 * groups to a JSON array with Gson; clear empties the collection so one instance can be reused.
 */
package com.dramerio.model.patrolsysplan.utils;

import com.google.gson.Gson;
import com.dramerio.model.patrolsysplan.http.entity.PlanOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanOrderUtils {

    private Gson mGson = new Gson();

    /**
     * Keyed by property ID; as a HashMap its iteration order, and so the order of the JSON array,
     * does not follow insertion order.
     */
    private Map<String, PlanOrderEntity> mMapProperty = new HashMap<>();

    public void addProperty(String propertyID, String deviceID, String deviceDesc) {
        // A repeated propertyID reuses the existing entity, so addProperty("p1", "d1", ...) then
        // addProperty("p1", "d2", ...) yields one p1 entry holding two devices.
        PlanOrderEntity planOrderEntity = mMapProperty.get(propertyID);
        if (planOrderEntity == null) {
            planOrderEntity = new PlanOrderEntity(propertyID);
        }
        planOrderEntity.addDevice(deviceID, deviceDesc);
        mMapProperty.put(propertyID, planOrderEntity);
    }

    public String convertJson() {
        List<PlanOrderEntity> list = new ArrayList();
        for (Map.Entry<String, PlanOrderEntity> entry : mMapProperty.entrySet()) {
            list.add(entry.getValue());
        }
        // With nothing added since the last clear, this produces an empty JSON array.
        return mGson.toJson(list);
    }

    public void clear() {
        mMapProperty.clear();
    }
}
