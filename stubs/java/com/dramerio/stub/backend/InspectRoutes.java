/*
 * Stand-in routes of the inspection screens and the leave-post receivers: picture statistics and
 * stores sorted by unqualified pictures (from "inspect_pics" rows: store_id, store_name,
 * item_name, ishege "1"/"0", create_time), a channel's preset positions ("inspect_presets"), and
 * the users alerts can go to ("users"). Part of the backend stand-in (BackendStub).
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.page;
import static com.dramerio.stub.backend.BackendStub.str;
import static com.dramerio.stub.backend.BackendStub.where;

public final class InspectRoutes {
    private InspectRoutes() {
    }

    /** The unqualified pictures of the requested stores and dates. */
    private static List<JsonObject> unqualified(BackendStub db, BackendStub.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : CoreRoutes.between(CoreRoutes.in(db.table("inspect_pics"), req, "store_ids", "store_id"), req, "start_date", "end_date", "create_time"))
            if (!"1".equals(str(p, "ishege"))) out.add(p);
        return out;
    }

    /** Counts under a key, in first-seen order. */
    private static Map<String, Integer> count(Map<String, Integer> into, String key) {
        into.put(key, into.getOrDefault(key, 0) + 1);
        return into;
    }

    public static void register() {
        BackendStub.route("/inspect/inspect/stores/statistic", (req, db) -> {
            JsonObject d = new JsonObject();
            d.addProperty("total_unqualified_pic", String.valueOf(unqualified(db, req).size()));
            return ok(d);
        });
        BackendStub.route("/inspect/inspect/unqualified/stores_sort", (req, db) -> {
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            Map<String, Map<String, Integer>> items = new LinkedHashMap<>();
            for (JsonObject p : unqualified(db, req)) {
                String id = str(p, "store_id");
                JsonObject s = stores.computeIfAbsent(id, k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("store_id", k);
                    o.addProperty("store_name", str(p, "store_name"));
                    return o;
                });
                s.addProperty("unqualified_pic", s.has("unqualified_pic") ? s.get("unqualified_pic").getAsInt() + 1 : 1);
                count(items.computeIfAbsent(id, k -> new LinkedHashMap<>()), str(p, "item_name"));
            }
            List<JsonObject> rows = new ArrayList<>(stores.values());
            int dir = "2".equals(req.param("sort")) ? 1 : -1;
            rows.sort((a, b) -> dir * Integer.compare(a.get("unqualified_pic").getAsInt(), b.get("unqualified_pic").getAsInt()));
            int size = req.intParam("count", 20), no = req.intParam("page", 1);
            List<JsonObject> pageRows = page(rows, no, size);
            for (JsonObject s : pageRows) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, Integer> e : items.get(str(s, "store_id")).entrySet()) {
                    JsonObject i = new JsonObject();
                    i.addProperty("item_name", e.getKey());
                    i.addProperty("unqualified_pic", String.valueOf(e.getValue()));
                    list.add(i);
                }
                s.add("unqualified_items", list);
                s.addProperty("unqualified_pic", s.get("unqualified_pic").getAsString());
            }
            JsonObject d = new JsonObject();
            d.addProperty("next_page", no * size < rows.size() ? String.valueOf(no + 1) : "");
            d.add("items", array(pageRows));
            return ok(d);
        });
        BackendStub.route("/inspect/inspect/device/yuzhiwei", (req, db) -> ok(array(where(db.table("inspect_presets"), req, "device_auto_id", "channel_id"))));
        BackendStub.route("/tuogang/receiver/all", (req, db) -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : db.table("users")) {
                JsonObject o = new JsonObject();
                o.addProperty("user_id", str(u, "user_id"));
                o.addProperty("realname", str(u, "real_name"));
                o.addProperty("username", str(u, "user_name"));
                users.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("item", array(users));
            return ok(d);
        });
    }
}
