/*
 * Checks that PlanOrderUtils groups added devices by property id and serializes them as a JSON
 * array. Each element holds a `property_id` and a `devices` array of `device_id`/`device_desc`
 * objects. `clear` empties it back to "[]".
 */
package com.dramerio.model.patrolsysplan;

import com.dramerio.model.patrolsysplan.utils.PlanOrderUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PlanOrderUtilsTest {

    @Test
    public void devicesAreGroupedByPropertyIdIntoAJsonArray() {
        PlanOrderUtils utils = new PlanOrderUtils();
        utils.addProperty("pr1", "d1", "Door");
        utils.addProperty("pr2", "d2", "Till");
        utils.addProperty("pr1", "d3", "Shelf");
        JsonArray array = JsonParser.parseString(utils.convertJson()).getAsJsonArray();
        assertEquals(2, array.size());
        // The order of the groups is not asserted, so each element is checked by its
        // `property_id`.
        for (int i = 0; i < 2; i++) {
            JsonObject o = array.get(i).getAsJsonObject();
            JsonArray devices = o.getAsJsonArray("devices");
            if ("pr1".equals(o.get("property_id").getAsString())) {
                assertEquals(2, devices.size());
                // Within a group, devices keep the order they were added: d3 follows d1.
                assertEquals("d3", devices.get(1).getAsJsonObject().get("device_id").getAsString());
                assertEquals("Shelf", devices.get(1).getAsJsonObject().get("device_desc").getAsString());
            } else {
                assertEquals("pr2", o.get("property_id").getAsString());
                assertEquals(1, devices.size());
            }
        }
        utils.clear();
        assertEquals("[]", utils.convertJson());
    }
}
