/*
 * Checks that PlanOrderUtils gathers entries added one at a time into a JSON array with one object
 * per plan id. Each object holds its stores in a devices array, in the order they were added, and
 * clear empties the array. The output is parsed back with Gson and keyed by plan_id, so the
 * assertions fix the grouping and the order within a plan but not the order of plans.
 */
package com.dramerio.model.storelive.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class PlanOrderUtilsTest {

    @Test
    public void entriesAreGroupedByPlanIdIntoOneArray() {
        PlanOrderUtils utils = new PlanOrderUtils();
        utils.addProperty("p1", "s1", "Alpha");
        utils.addProperty("p2", "s2", "Beta");
        utils.addProperty("p1", "s3", "Gamma");
        // Two objects are expected because p1 was added twice: its second entry, s3, joins the
        // first p1 object's devices instead of opening a third object.
        JsonArray plans = JsonParser.parseString(utils.convertJson()).getAsJsonArray();
        assertEquals(2, plans.size());
        Map<String, String> byPlan = new HashMap<>();
        for (JsonElement e : plans) {
            JsonObject plan = e.getAsJsonObject();
            StringBuilder names = new StringBuilder();
            for (JsonElement d : plan.getAsJsonArray("devices"))
                names.append(d.getAsJsonObject().get("store_org_id").getAsString()).append(':').append(d.getAsJsonObject().get("store_org_name").getAsString()).append(' ');
            byPlan.put(plan.get("plan_id").getAsString(), names.toString().trim());
        }
        assertEquals("s1:Alpha s3:Gamma", byPlan.get("p1"));
        assertEquals("s2:Beta", byPlan.get("p2"));
        utils.clear();
        assertEquals("[]", utils.convertJson());
    }
}
