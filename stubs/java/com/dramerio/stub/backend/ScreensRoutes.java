/*
 * Stand-in routes of the screens group: the area list the add-store wheels read, adding and
 * editing a store, and the discover groups in the user's saved order. Part of the backend
 * stand-in (BackendStub).
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.str;

public final class ScreensRoutes {
    private static final String[] STORE_FIELDS = {"group_id", "status", "store_code", "prov", "city", "area", "addr", "tel"};

    private ScreensRoutes() {
    }

    private static void fill(JsonObject store, BackendStub.Req req) {
        store.addProperty("store_name", req.param("store", ""));
        for (String f : STORE_FIELDS) store.addProperty(f, req.param(f, ""));
    }

    public static void register() {
        // provinces, cities and districts ({area_id, parent_area_id, area_name, level, area_type})
        BackendStub.route("/standard/common/district", (req, db) -> ok(array(db.table("areas"))));
        BackendStub.route("/base/store/add", (req, db) -> {
            if (req.param("store", "").trim().isEmpty()) return fail("1", "store name is empty");
            int next = 1;
            for (JsonObject s : db.table("stores")) {
                try {
                    next = Math.max(next, Integer.parseInt(str(s, "store_id")) + 1);
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in numbering
                }
            }
            JsonObject store = new JsonObject();
            store.addProperty("store_id", String.valueOf(next));
            fill(store, req);
            db.table("stores").add(store);
            return ok(store);
        });
        BackendStub.route("/base/store/edit", (req, db) -> {
            for (JsonObject s : db.table("stores")) {
                if (str(s, "store_id").equals(req.param("store_id"))) {
                    fill(s, req);
                    return ok(null);
                }
            }
            return fail("1", "no such store");
        });
        // discover groups ({group_id, group_name, modules:[{widget_id, name}]}), the saved order first
        BackendStub.route("/base/user/type/list", (req, db) -> {
            List<String> order = db.table("discover_sort").isEmpty() ? new ArrayList<>()
                    : Arrays.asList(str(db.table("discover_sort").get(0), "sort").split(","));
            List<JsonObject> groups = new ArrayList<>(db.table("discover_groups"));
            groups.sort((a, b) -> rank(order, str(a, "group_id")) - rank(order, str(b, "group_id")));
            return ok(array(groups));
        });
    }

    private static int rank(List<String> order, String id) {
        int i = order.indexOf(id);
        return i < 0 ? order.size() : i;
    }
}
