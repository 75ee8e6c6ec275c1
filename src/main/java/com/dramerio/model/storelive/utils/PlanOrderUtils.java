/*
 * Groups store organizations under plan IDs in one map and turns the groups into JSON. Callers add
 * entries with addProperty, read them with convertJson, and empty the map with clear before
 * starting a new batch.
 */
package com.dramerio.model.storelive.utils;

import com.google.gson.Gson;
import com.dramerio.model.storelive.http.entity.PlanOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlanOrderUtils {

    private Gson mGson;
    private Map<String, PlanOrderEntity> mMapProperty;

    public PlanOrderUtils() {
        mGson = new Gson();
        mMapProperty = new HashMap<>();
    }

    public void addProperty(String planId, String storeOrgId, String storeOrgName) {
        PlanOrderEntity entity = mMapProperty.get(planId);
        if (null == entity) {
            entity = new PlanOrderEntity(planId);
        }
        entity.addDevice(storeOrgId, storeOrgName);
        // put stores a newly created entity; for an existing one it stores the same object again,
        // so each plan ID keeps one entity that collects all its devices.
        mMapProperty.put(planId, entity);
    }

    public String convertJson() {
        List<PlanOrderEntity> list = new ArrayList<>();
        // The JSON array follows HashMap iteration order, not the order of insertion, and an empty
        // map gives "[]".
        Iterator<Map.Entry<String, PlanOrderEntity>> iterator = mMapProperty.entrySet().iterator();
        while (iterator.hasNext()) {
            list.add(iterator.next().getValue());
        }
        return mGson.toJson(list);
    }

    public void clear() {
        mMapProperty.clear();
    }

}
