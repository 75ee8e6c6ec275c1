/*
 * Backend stand-in routes of the event group (event service, host key "event"; event templates on
 * host key "base"). Tables: events ({event_id, store_id, store_name, property_ids, property_names,
 * event_type_id, description, create_time, creator_id, handler_id, handle_status, expiration_status,
 * destroyed, reward_id, pic_url}), users ({user_id, real_name, token, store_ids}), event_sources,
 * event_templates, vrp ({store_id, time}), event_comments, event_assigns. Every answer is computed
 * from them and the request.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.find;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.oneOf;
import static com.dramerio.stub.backend.BackendStub.str;

public final class EventRoutes {
    private EventRoutes() {
    }

    public static void register() {
        BackendStub.route("/event/event/cursor", (req, db) -> {
            List<JsonObject> rows = ofType(filter(db, req), req.param("type"), me(db, req));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
            JsonObject data = new JsonObject();
            data.addProperty("current_cursor", req.param("cursor", ""));
            JsonArray items = new JsonArray();
            for (JsonObject r : BackendStub.cursorPage(rows, req, data)) {
                JsonObject o = r.deepCopy();
                JsonArray pics = new JsonArray();
                if (!str(r, "pic_url").isEmpty()) {
                    JsonObject pic = new JsonObject();
                    pic.addProperty("pic_url", str(r, "pic_url"));
                    pics.add(pic);
                }
                o.add("pics", pics);
                items.add(o);
            }
            data.add("items", items);
            return ok(data);
        });
        BackendStub.route("/event/i/event/count", (req, db) -> {
            List<JsonObject> rows = filter(db, req);
            String me = me(db, req);
            JsonObject data = new JsonObject();
            data.addProperty("all", ofType(rows, "visible", me).size());
            data.addProperty("my", ofType(rows, "create", me).size());
            data.addProperty("wait", ofType(rows, "waiting", me).size());
            data.addProperty("destroy", ofType(rows, "destroyed", me).size());
            return ok(data);
        });
        BackendStub.route("/event/event/statis", (req, db) -> {
            List<JsonObject> rows = ofType(filter(db, req), req.param("type"), me(db, req));
            int wait = 0, handled = 0, overdue = 0;
            for (JsonObject r : rows) {
                if ("0".equals(str(r, "handle_status"))) wait++;
                if ("1".equals(str(r, "handle_status"))) handled++;
                if ("1".equals(str(r, "expiration_status"))) overdue++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", rows.size());
            data.addProperty("wait", wait);
            data.addProperty("handled", handled);
            data.addProperty("overdue", overdue);
            return ok(data);
        });
        BackendStub.route("/event/event/vrp", (req, db) -> {
            int count = 0;
            for (JsonObject r : db.table("vrp")) {
                if (oneOf(req.param("store_ids"), str(r, "store_id")) && inRange(str(r, "time"), req)) count++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return ok(data);
        });
        BackendStub.route("/event/event/wait/statis", (req, db) -> {
            Map<String, JsonObject> byUser = new LinkedHashMap<>();
            for (JsonObject r : ofType(filter(db, req), "visible", "")) {
                if (!"0".equals(str(r, "handle_status"))) continue;
                JsonObject g = byUser.computeIfAbsent(str(r, "handler_id"), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("real_name", str(user(db, "user_id", id), "real_name"));
                    o.addProperty("count", 0);
                    o.add("items", new JsonArray());
                    return o;
                });
                g.addProperty("count", g.get("count").getAsInt() + 1);
                g.getAsJsonArray("items").add(str(r, "description"));
            }
            return ok(array(new ArrayList<>(byUser.values())));
        });
        BackendStub.route("/event/event/peers_and_lower_users", (req, db) -> {
            JsonObject event = event(db, req.param("event_id"));
            if (event == null) return fail("307110", "event not found");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : db.table("users")) {
                if (oneOf(str(u, "store_ids"), str(event, "store_id")) && !str(u, "user_id").equals(me(db, req))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("user_id", str(u, "user_id"));
                    o.addProperty("real_name", str(u, "real_name"));
                    out.add(o);
                }
            }
            return ok(array(out));
        });
        BackendStub.route("/event/event/event_source", (req, db) -> ok(array(db.table("event_sources"))));
        BackendStub.route("/base/template/list_all", (req, db) -> ok(array(db.table("event_templates"))));
        BackendStub.route("/event/event/add", (req, db) -> {
            if (req.param("store_id", "").isEmpty() || req.param("property_ids", "").isEmpty()) return fail("1", "store and type needed");
            JsonObject e = new JsonObject();
            e.addProperty("event_id", String.valueOf(db.table("events").size() + 1));
            for (String f : new String[]{"store_id", "property_ids", "description", "pic_url"}) e.addProperty(f, req.param(f, ""));
            e.addProperty("creator_id", me(db, req));
            e.addProperty("handle_status", "0");
            e.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            db.table("events").add(e);
            JsonObject data = new JsonObject();
            data.addProperty("event_id", str(e, "event_id"));
            return ok(data);
        });
        BackendStub.route("/event/event/destroy", (req, db) -> {
            JsonObject e = event(db, req.param("event_id"));
            if (e == null || "1".equals(str(e, "destroyed"))) return fail("307110", "event not found");
            if (!str(e, "creator_id").equals(me(db, req))) return fail("307111", "not the creator");
            e.addProperty("destroyed", "1");
            return ok(null);
        });
        BackendStub.route("/event/event/handle", (req, db) -> {
            JsonObject e = event(db, req.param("event_id"));
            if (e == null) return fail("307110", "event not found");
            e.addProperty("handle_status", req.param("handle_status", "1"));
            return ok(null);
        });
        BackendStub.route("/event/comment/add", (req, db) -> {
            if (event(db, req.param("event_id")) == null) return fail("307110", "event not found");
            JsonObject c = new JsonObject();
            for (Map.Entry<String, String> p : req.params.entrySet()) c.addProperty(p.getKey(), p.getValue());
            c.addProperty("user_id", me(db, req));
            db.table("event_comments").add(c);
            return ok(null);
        });
        BackendStub.route("/event/event/assign", (req, db) -> {
            JsonObject e = event(db, req.param("event_id"));
            if (e == null) return fail("307110", "event not found");
            JsonObject a = new JsonObject();
            a.addProperty("event_id", str(e, "event_id"));
            a.addProperty("user_ids", req.param("user_ids", ""));
            db.table("event_assigns").add(a);
            return ok(null);
        });
    }

    /** The user whose token the request carries ("" for none). */
    private static String me(BackendStub db, BackendStub.Req req) {
        return str(user(db, "token", req.param("token", "-")), "user_id");
    }

    private static JsonObject user(BackendStub db, String field, String value) {
        JsonObject u = find(db.table("users"), field, value);
        return u == null ? new JsonObject() : u;
    }

    private static JsonObject event(BackendStub db, String eventId) {
        return find(db.table("events"), "event_id", eventId);
    }

    private static boolean inRange(String time, BackendStub.Req req) {
        return BackendStub.inRange(time, req.param("start_time", ""), req.param("end_time", ""));
    }

    /** Events matching the request's store, time, type, source, state and store-name filters. */
    private static List<JsonObject> filter(BackendStub db, BackendStub.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.table("events")) {
            if (!oneOf(req.param("store_ids"), str(r, "store_id")) || !inRange(str(r, "create_time"), req)) continue;
            if (!req.param("property_ids", "").isEmpty() && !overlap(req.param("property_ids"), str(r, "property_ids"))) continue;
            if (!oneOf(req.param("event_type_ids"), str(r, "event_type_id"))) continue;
            if (!req.param("handle_status", "").isEmpty() && !req.param("handle_status").equals(str(r, "handle_status"))) continue;
            if (!req.param("expiration_status", "").isEmpty() && !req.param("expiration_status").equals(str(r, "expiration_status"))) continue;
            if (!str(r, "store_name").contains(req.param("store_name", ""))) continue;
            out.add(r);
        }
        return out;
    }

    private static boolean overlap(String a, String b) {
        for (String id : b.split(",")) if (!id.isEmpty() && Arrays.asList(a.split(",")).contains(id)) return true;
        return false;
    }

    /** visible: not destroyed; create: created by me; waiting: mine to handle and not handled; destroyed. */
    private static List<JsonObject> ofType(List<JsonObject> rows, String type, String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) {
            boolean destroyed = "1".equals(str(r, "destroyed"));
            boolean keep;
            if ("destroyed".equals(type)) keep = destroyed;
            else if ("create".equals(type)) keep = !destroyed && str(r, "creator_id").equals(me);
            else if ("waiting".equals(type)) keep = !destroyed && str(r, "handler_id").equals(me) && "0".equals(str(r, "handle_status"));
            else keep = !destroyed;
            if (keep) out.add(r);
        }
        return out;
    }
}
