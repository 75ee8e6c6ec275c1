/*
 * Backend stand-in routes of the core request layer's callers: the CEventManager paths that
 * EventRoutes does not serve, the share records, and the base, store, figure and POS managers.
 * Tables: events, users (as in EventRoutes), priorities, templates, event_audits, shares ({id,
 * alias, apply[{id, account}]}), widget_devices ({store_id, device_auto_id, channel_id, alias,
 * status}), discover_sort, stores ({store_id, store_name, widget_ids[]}), ptz_controls ({key:
 * "device/channel", user_id}), figure_alarms ({id, store_id, alarm_time, is_deal, ...}),
 * figure_linkages ({store_id, linkage_time, ...}), figure_plans, pos_trades ({trade_no, store_id,
 * device_auto_id, trade_time, ...}), pos_bindings ({store_id, bindings[{camera_device_id,
 * channel_id, pos_device_id}]}). Every answer is computed from them and the request.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.find;
import static com.dramerio.stub.backend.BackendStub.inRange;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.oneOf;
import static com.dramerio.stub.backend.BackendStub.page;
import static com.dramerio.stub.backend.BackendStub.str;

/**
 * Registers handlers for event counts and audits, share records, widget devices, PTZ holds, figure
 * alarms and plans, POS trades and bindings, all answered from BackendStub's in-memory tables.
 * Shared helpers do the common work: in keeps rows whose field matches one of a parameter's
 * comma-joined values, between compares only the first ten characters of a time field against the
 * start and end parameters, and row builds a table row from named parameters. PTZ start records
 * the first caller with a known token as the holder of a device/channel key, and that hold is
 * removed only when the same user calls stop. The POS cursor is the trade_time of the last trade
 * handed out, and trades are compared to it as strings.
 */
public final class CoreRoutes {
    private CoreRoutes() {
    }

    /** Rows whose field is one of the comma-joined values of the parameter; all rows when it is empty. */
    static List<JsonObject> in(List<JsonObject> rows, BackendStub.Req req, String param, String field) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (oneOf(req.param(param), str(r, field))) out.add(r);
        return out;
    }

    /** Rows whose time field (its date part) lies within the start / end parameters that are given. */
    static List<JsonObject> between(List<JsonObject> rows, BackendStub.Req req, String start, String end, String field) {
        String from = day(req.param(start, "")), to = day(req.param(end, ""));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) if (inRange(day(str(r, field)), from, to)) out.add(r);
        return out;
    }

    private static String day(String time) {
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Starts (the holder of the camera key answers) or stops (by its holder alone) a PTZ hold. */
    static Object ptz(BackendStub db, BackendStub.Req req, String key, boolean stop) {
        JsonObject me = find(db.table("users"), "token", req.param("token", "-"));
        JsonObject hold = find(db.table("ptz_controls"), "key", key);
        if (stop) {
            if (hold != null && me != null && str(hold, "user_id").equals(str(me, "user_id"))) db.table("ptz_controls").remove(hold);
            return ok(null);
        }
        if (hold == null && me != null) {
            hold = new JsonObject();
            hold.addProperty("key", key);
            hold.addProperty("user_id", str(me, "user_id"));
            db.table("ptz_controls").add(hold);
        }
        JsonObject holder = hold == null ? null : find(db.table("users"), "user_id", str(hold, "user_id"));
        if (holder == null) return fail("1", "no user");
        JsonObject d = new JsonObject();
        for (String f : new String[]{"user_id", "real_name", "user_name"}) d.addProperty(f, str(holder, f));
        return ok(d);
    }

    static JsonObject row(BackendStub.Req req, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, req.param(f, ""));
        return o;
    }

    public static void register() {
        // ---- events (CEventManager); EventRoutes serves its other paths on the same tables ----
        BackendStub.route("/event/store/event/count", (req, db) -> {
            List<JsonObject> rows = in(db.table("events"), req, "store_id", "store_id");
            int wait = 0;
            for (JsonObject e : rows) if ("0".equals(str(e, "handle_status"))) wait++;
            JsonObject d = new JsonObject();
            d.addProperty("total", rows.size());
            d.addProperty("wait", wait);
            return ok(d);
        });
        BackendStub.route("/event/event/click_my_handle", (req, db) -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : db.table("users"))
                if (find(db.table("events"), "handler_id", str(u, "user_id")) != null) users.add(u);
            return ok(array(users));
        });
        BackendStub.route("/event/priority/config", (req, db) -> ok(array(db.table("priorities"))));
        BackendStub.route("/examine/template/all", (req, db) -> {
            JsonObject d = new JsonObject();
            d.add("items", array(db.table("templates")));
            return ok(d);
        });
        BackendStub.route("/event/event/audit", (req, db) -> {
            if (find(db.table("events"), "event_id", req.param("event_id", "")) == null) return fail("1", "no such event");
            db.table("event_audits").add(row(req, "event_id", "status", "content"));
            return ok(null);
        });

        // ---- share records ----
        BackendStub.route("/base/share/list", (req, db) -> ok(array(db.table("shares"))));
        BackendStub.route("/base/share/delete", (req, db) -> {
            String id = req.param("id", "");
            List<JsonObject> shares = db.table("shares");
            for (JsonObject s : new ArrayList<>(shares)) {
                if ("1".equals(req.param("type")) && str(s, "id").equals(id)) {
                    shares.remove(s);
                    return ok(null);
                }
                JsonArray apply = s.has("apply") ? s.getAsJsonArray("apply") : new JsonArray();
                for (int i = 0; i < apply.size(); i++) {
                    if ("2".equals(req.param("type")) && str(apply.get(i).getAsJsonObject(), "id").equals(id)) {
                        apply.remove(i);
                        if (apply.size() == 0) shares.remove(s);
                        return ok(null);
                    }
                }
            }
            return fail("1", "no such share");
        });

        // ---- base and store managers ----
        BackendStub.route("/base/widget/control_device", (req, db) -> ok(array(in(db.table("widget_devices"), req, "store_ids", "store_id"))));
        BackendStub.route("/base/user/type/set", (req, db) -> {
            db.table("discover_sort").clear();
            db.table("discover_sort").add(row(req, "sort"));
            return ok(null);
        });
        BackendStub.route("/base/store/group_store_all", (req, db) -> {
            List<JsonObject> items = new ArrayList<>();
            String widget = req.param("widget_id", "");
            for (JsonObject s : db.table("stores"))
                if (widget.isEmpty() || !s.has("widget_ids") || s.getAsJsonArray("widget_ids").toString().contains("\"" + widget + "\"")) items.add(s);
            JsonObject d = new JsonObject();
            d.add("items", array(items));
            return ok(d);
        });

        // PTZ control: the first user to start moving a camera holds it until that user stops.
        BackendStub.route("/base/device/ptz/start", (req, db) -> ptz(db, req, req.param("device_auto_id", "") + "/" + req.param("channel_id", ""), false));
        BackendStub.route("/base/device/ptz/stop", (req, db) -> ptz(db, req, req.param("device_auto_id", "") + "/" + req.param("channel_id", ""), true));

        // ---- figure (humanoid alarm) manager ----
        BackendStub.route("/base/figure/alarm_list", (req, db) -> {
            List<JsonObject> rows = in(db.table("figure_alarms"), req, "store_id", "store_id");
            rows = in(rows, req, "is_deal", "is_deal");
            rows = between(rows, req, "start_time", "end_time", "alarm_time");
            JsonObject d = new JsonObject();
            d.add("list", array(page(rows, req.intParam("page_num", 1), req.intParam("page_size", 20))));
            return ok(d);
        });
        BackendStub.route("/base/figure/linkage_list", (req, db) -> {
            List<JsonObject> rows = in(db.table("figure_linkages"), req, "store_ids", "store_id");
            rows = between(rows, req, "start_date", "end_date", "linkage_time");
            JsonObject d = new JsonObject();
            d.add("list", array(page(rows, req.intParam("page", 1), req.intParam("page_size", 20))));
            return ok(d);
        });
        BackendStub.route("/base/figure/had_alarm", (req, db) -> {
            JsonArray ids = new JsonArray();
            for (JsonObject a : db.table("figure_alarms"))
                if (!ids.toString().contains("\"" + str(a, "store_id") + "\"")) ids.add(str(a, "store_id"));
            return ok(ids);
        });
        BackendStub.route("/base/figure/visible_plan_stores", (req, db) -> {
            List<JsonObject> stores = new ArrayList<>();
            for (JsonObject s : db.table("stores"))
                if (find(db.table("figure_plans"), "store_id", str(s, "store_id")) != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("store_id", str(s, "store_id"));
                    o.addProperty("store", str(s, "store_name"));
                    stores.add(o);
                }
            return ok(array(stores));
        });
        BackendStub.route("/base/figure/set_store_alarm", (req, db) -> {
            JsonObject p = row(req, "store_id", "plan_status", "execute_time", "devices", "accept_user_id", "sms_phone_notice");
            p.addProperty("plan_id", String.valueOf(db.table("figure_plans").size() + 1));
            db.table("figure_plans").add(p);
            return ok(null);
        });
        BackendStub.route("/base/figure/edit_store_alarm", (req, db) -> {
            JsonObject p = find(db.table("figure_plans"), "plan_id", req.param("plan_id", ""));
            if (p == null) return fail("1", "no such plan");
            for (String f : new String[]{"plan_status", "execute_time", "devices", "accept_user_id", "sms_phone_notice"})
                p.addProperty(f, req.param(f, str(p, f)));
            return ok(null);
        });

        // ---- POS manager ----
        BackendStub.route("/pos/trade/by_num", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : between(in(db.table("pos_trades"), req, "store_ids", "store_id"), req, "start_time", "end_time", "trade_time"))
                if (str(t, "trade_no").contains(req.param("trade_no", ""))) rows.add(t);
            JsonObject d = new JsonObject();
            d.addProperty("total_count", rows.size());
            d.add("items", array(page(rows, req.intParam("page", 1), req.intParam("count", 20))));
            return ok(d);
        });
        BackendStub.route("/pos/trade/by_time", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            String from = req.param("start_time", ""), to = req.param("end_time", "~");
            for (JsonObject t : in(in(db.table("pos_trades"), req, "store_id", "store_id"), req, "device_ids", "device_auto_id"))
                if (str(t, "trade_time").compareTo(from) >= 0 && str(t, "trade_time").compareTo(to) < 0) rows.add(t);
            JsonObject d = new JsonObject();
            d.add("items", array(rows));
            return ok(d);
        });
        BackendStub.route("/pos/trade/by_cursor", (req, db) -> {
            // The cursor is the trade_time of the last trade handed out; later trades follow it.
            List<JsonObject> rows = new ArrayList<>();
            String cursor = req.param("cursor", "");
            for (JsonObject t : in(in(db.table("pos_trades"), req, "store_id", "store_id"), req, "device_ids", "device_auto_id"))
                if (str(t, "trade_time").compareTo(cursor) > 0) rows.add(t);
            JsonObject d = new JsonObject();
            d.add("items", array(rows));
            d.addProperty("next_cursor", rows.isEmpty() ? cursor : str(rows.get(rows.size() - 1), "trade_time"));
            return ok(d);
        });
        BackendStub.route("/pos/overlay/bind_list", (req, db) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : in(db.table("pos_bindings"), req, "store_id", "store_id")) {
                JsonArray b = new JsonArray();
                for (JsonObject m : in(rows(s.getAsJsonArray("bindings")), req, "pos_device_id", "pos_device_id")) b.add(m);
                JsonObject o = s.deepCopy();
                o.add("bindings", b);
                out.add(o);
            }
            return ok(array(out));
        });
        // the account's opened modules (GlovalModuleUtil): widgets ({widget_id, widget, widget_e_name, open})
        BackendStub.route("/base/widget/list", (req, db) -> {
            JsonArray out = new JsonArray();
            for (JsonObject w : db.table("widgets")) {
                if ("0".equals(BackendStub.str(w, "open"))) continue;
                JsonObject m = new JsonObject();
                m.addProperty("widgetId", BackendStub.str(w, "widget_id"));
                m.addProperty("widget", BackendStub.str(w, "widget"));
                m.addProperty("widget_e_name", BackendStub.str(w, "widget_e_name"));
                out.add(m);
            }
            return ok(out);
        });
    }

    static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.get(i).getAsJsonObject());
        return out;
    }
}
