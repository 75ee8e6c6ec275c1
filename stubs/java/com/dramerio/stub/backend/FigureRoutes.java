/*
 * Stand-in routes of the figure-warming screens that the core routes leave out: the managers of
 * the chosen stores, read from the stores table. Part of the backend stand-in (BackendStub).
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.str;

public final class FigureRoutes {
    private FigureRoutes() {
    }

    public static void register() {
        BackendStub.route("/base/figure/store_manager_list", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject s : CoreRoutes.in(db.table("stores"), req, "store_ids", "store_id")) {
                JsonObject o = new JsonObject();
                o.addProperty("store_name", str(s, "store_name"));
                o.addProperty("manager_name", str(s, "shopowner"));
                o.addProperty("manager_account", str(s, "shopowner_account"));
                o.addProperty("manager_mobile", str(s, "shopowner_phone"));
                rows.add(o);
            }
            return ok(array(rows));
        });
    }
}
