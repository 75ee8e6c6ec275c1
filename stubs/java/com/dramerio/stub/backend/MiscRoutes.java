/*
 * Stand-in routes of the patrol image library (group misc): pages of image records from
 * "patrol_images" rows (main_id, plan_type, url, screenshot_time, store_id, model_id, ai_type,
 * model_name, store_name, alias, atlas, coords), their collections ("patrol_collections":
 * collection_id, main_id, plan_type) and the AI models a filter chooses from ("patrol_models":
 * model_id, model_name, is_zwjw). Part of the backend stand-in (BackendStub).
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.page;
import static com.dramerio.stub.backend.BackendStub.str;

public final class MiscRoutes {
    private MiscRoutes() {
    }

    private static String collectionOf(BackendStub db, String mainId) {
        JsonObject c = BackendStub.find(db.table("patrol_collections"), "main_id", mainId);
        return c == null ? "0" : str(c, "collection_id");
    }

    /** False when the row holds one of the fields with another value than the request's. */
    private static boolean matches(JsonObject r, BackendStub.Req req, String... fields) {
        for (String f : fields) if (r.has(f) && !str(r, f).equals(req.param(f, str(r, f)))) return false;
        return true;
    }

    public static void register() {
        BackendStub.route("/inspect/youxun/tuku/page", (req, db) -> {
            String from = req.param("start_time", ""), to = req.param("end_time", "");
            boolean collected = "1".equals(req.param("is_collection"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : CoreRoutes.in(CoreRoutes.in(db.table("patrol_images"), req, "store_ids", "store_id"), req, "model_ids", "model_id")) {
                String t = str(r, "screenshot_time");
                if (!BackendStub.inRange(t, from, to)) continue;
                if (!matches(r, req, "ai_type", "handle_status")) continue;
                if (collected && "0".equals(collectionOf(db, str(r, "main_id")))) continue;
                rows.add(r);
            }
            rows.sort((a, b) -> str(b, "screenshot_time").compareTo(str(a, "screenshot_time")));
            int p = req.intParam("page", 1), count = req.intParam("count", 20);
            List<JsonObject> items = page(rows, p, count);
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).deepCopy();
                item.addProperty("index", (p - 1) * count + i);
                item.addProperty("collection_id", collectionOf(db, str(item, "main_id")));
                items.set(i, item);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total_count", rows.size());
            d.add("items", array(items));
            return ok(d);
        });
        BackendStub.route("/inspect/youxun/tuku/collect", (req, db) -> {
            JsonArray added = new JsonArray();
            String remove = req.param("collection_ids", "");
            if (!remove.isEmpty()) {
                List<String> ids = Arrays.asList(remove.split(","));
                db.table("patrol_collections").removeIf(c -> ids.contains(str(c, "collection_id")));
            } else {
                for (String mainId : req.param("ids", "").split(",")) {
                    if (mainId.isEmpty() || !"0".equals(collectionOf(db, mainId))) continue;
                    JsonObject c = new JsonObject();
                    c.addProperty("collection_id", "c" + System.nanoTime());
                    c.addProperty("main_id", mainId);
                    c.addProperty("plan_type", req.param("plan_type", ""));
                    db.table("patrol_collections").add(c);
                    JsonObject a = new JsonObject();
                    a.addProperty("collection_id", str(c, "collection_id"));
                    added.add(a);
                }
            }
            JsonObject d = new JsonObject();
            d.add("add", added);
            return ok(d);
        });
        BackendStub.route("/inspect/youxun/model/list", (req, db) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.table("patrol_models"))
                if (!"1".equals(req.param("is_zwjw")) || "1".equals(str(m, "is_zwjw"))) out.add(m);
            return ok(array(out));
        });
    }
}
