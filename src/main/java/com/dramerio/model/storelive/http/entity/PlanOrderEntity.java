/*
 * Body of a live plan order: plan_id plus one devices entry per addDevice call. The field names
 * double as the JSON keys.
 */
package com.dramerio.model.storelive.http.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One live plan and the store entries ordered under it.
 */
public class PlanOrderEntity {
    public String plan_id;
    /**
     * Starts empty so that addDevice can append without a null check; a repeated store is added
     * again.
     */
    public List<Device> devices = new ArrayList<>();

    public static class Device {
        public String store_org_id;
        public String store_org_name;
    }

    public PlanOrderEntity(String planId) {
        plan_id = planId;
    }

    public void addDevice(String storeOrgId, String storeOrgName) {
        Device d = new Device();
        d.store_org_id = storeOrgId;
        d.store_org_name = storeOrgName;
        devices.add(d);
    }
}
