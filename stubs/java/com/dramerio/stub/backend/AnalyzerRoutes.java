/*
 * Stand-in routes of the analysis centre (passenger counts and sales) and of the vehicle traffic
 * screens. Part of the backend stand-in (BackendStub). Tables: keliu ({store_id, store_name, date,
 * enter_count, trade_count, pct, amount}: visitors, trades, items sold and sales per store and
 * day), keliu_devices ({store_id, store_name, device_auto_id, alias}), traffic ({store_id,
 * store_name, device_auto_id, device_name, date, count}: vehicles per device and day),
 * traffic_plates ({store_id, store_name, plate, time}), traffic_corridor ({device_auto_id,
 * channel_id, switch_val}). Totals, rates, rankings and pages are computed from them.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.str;
import static com.dramerio.stub.backend.CoreRoutes.between;
import static com.dramerio.stub.backend.CoreRoutes.in;

public final class AnalyzerRoutes {
    private AnalyzerRoutes() {
    }

    private static double num(JsonObject row, String field) {
        String s = str(row, field);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String fmt(double d) {
        return new DecimalFormat("0.####").format(d);
    }

    private static double div(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    /** Rows summed per key field (first-seen order): the sums of the given fields, the other fields of the first row. */
    private static List<JsonObject> sum(List<JsonObject> rows, String key, String... fields) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject r : rows) {
            String k = str(r, key);
            JsonObject o = out.get(k);
            if (o == null) {
                o = r.deepCopy();
                for (String f : fields) o.addProperty(f, 0d);
                out.put(k, o);
            }
            for (String f : fields) o.addProperty(f, num(o, f) + num(r, f));
        }
        return new ArrayList<>(out.values());
    }

    /** Passenger totals of each store with its rates; buy_rate a fraction, or in percent. */
    private static List<JsonObject> keliuTotals(BackendStub db, BackendStub.Req req, boolean percent) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : sum(in(between(db.table("keliu"), req, "start_date", "end_date", "date"), req, "store_ids", "store_id"),
                "store_id", "enter_count", "trade_count", "pct", "amount")) {
            double enter = num(s, "enter_count"), trades = num(s, "trade_count"), pct = num(s, "pct"), amount = num(s, "amount");
            JsonObject o = new JsonObject();
            o.addProperty("store_id", str(s, "store_id"));
            o.addProperty("store_name", str(s, "store_name"));
            o.addProperty("enter_count", fmt(enter));
            o.addProperty("amount", fmt(amount));
            o.addProperty("pct", fmt(pct));
            o.addProperty("unit_price", fmt(div(amount, trades)));
            o.addProperty("buy_rate", fmt(div(trades, enter) * (percent ? 100 : 1)));
            o.addProperty("apr", fmt(div(amount, pct)));
            items.add(o);
        }
        return items;
    }

    private static JsonObject items(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("items", array(rows));
        return o;
    }

    /** The page of rows from the cursor (as BackendStub.cursorPage) under data, with next_cursor. */
    private static JsonObject cursorPage(List<JsonObject> rows, BackendStub.Req req) {
        JsonObject o = new JsonObject();
        o.add("data", array(BackendStub.cursorPage(rows, req, o)));
        return o;
    }

    private static List<JsonObject> traffic(BackendStub db, BackendStub.Req req) {
        return in(between(db.table("traffic"), req, "start_date", "end_date", "date"), req, "store_ids", "store_id");
    }

    public static void register() {
        BackendStub.route("/report/keliu/statistics_all_store", (req, db) -> ok(items(keliuTotals(db, req, false))));
        BackendStub.route("/report/keliu/sort", (req, db) -> {
            List<JsonObject> rows = keliuTotals(db, req, true);
            String field = req.param("sort", "enter_count");
            rows.sort(Comparator.comparingDouble((JsonObject r) -> num(r, field)).reversed());
            return ok(items(rows));
        });
        BackendStub.route("/report/keliu/device_list", (req, db) -> {
            Map<String, JsonObject> stores = new LinkedHashMap<>();
            for (JsonObject d : db.table("keliu_devices")) {
                JsonObject s = stores.get(str(d, "store_id"));
                if (s == null) {
                    s = new JsonObject();
                    s.addProperty("store_id", str(d, "store_id"));
                    s.addProperty("store_name", str(d, "store_name"));
                    s.add("devices", new JsonArray());
                    stores.put(str(d, "store_id"), s);
                }
                JsonObject dev = new JsonObject();
                dev.addProperty("device_auto_id", str(d, "device_auto_id"));
                dev.addProperty("alias", str(d, "alias"));
                s.getAsJsonArray("devices").add(dev);
            }
            return ok(array(new ArrayList<>(stores.values())));
        });

        BackendStub.route("/cheliu/traffic/store_list", (req, db) -> {
            JsonArray ids = new JsonArray();
            for (JsonObject s : sum(db.table("traffic"), "store_id")) ids.add(str(s, "store_id"));
            return ok(ids);
        });
        BackendStub.route("/cheliu/traffic/store_detail", (req, db) -> {
            List<JsonObject> rows = traffic(db, req);
            List<JsonObject> keyed = new ArrayList<>();
            for (JsonObject r : rows) {
                JsonObject k = r.deepCopy();
                k.addProperty("key", str(r, "date") + "/" + str(r, "store_id"));
                keyed.add(k);
            }
            List<JsonObject> days = sum(keyed, "key", "count");
            days.sort(Comparator.comparing((JsonObject r) -> str(r, "key")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : days) {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", str(d, "store_id"));
                o.addProperty("store_name", str(d, "store_name"));
                o.addProperty("date", str(d, "date"));
                o.addProperty("count", fmt(num(d, "count")));
                out.add(o);
            }
            return ok(cursorPage(out, req));
        });
        BackendStub.route("/cheliu/traffic/device_detail", (req, db) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : sum(traffic(db, req), "device_auto_id", "count")) {
                JsonObject o = new JsonObject();
                o.addProperty("device_auto_id", str(d, "device_auto_id"));
                o.addProperty("device_name", str(d, "device_name"));
                o.addProperty("store_name", str(d, "store_name"));
                o.addProperty("count", fmt(num(d, "count")));
                out.add(o);
            }
            out.sort(Comparator.comparingDouble((JsonObject r) -> num(r, "count")).reversed());
            return ok(cursorPage(out, req));
        });
        BackendStub.route("/cheliu/traffic/store_rank", (req, db) -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : sum(traffic(db, req), "store_id", "count")) {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", str(s, "store_id"));
                o.addProperty("store_name", str(s, "store_name"));
                o.addProperty("count", (int) num(s, "count"));
                out.add(o);
            }
            out.sort(Comparator.comparingDouble((JsonObject r) -> num(r, "count")).reversed());
            return ok(array(out));
        });
        BackendStub.route("/cheliu/traffic/plate_list", (req, db) -> {
            String plate = req.param("plate", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : in(between(db.table("traffic_plates"), req, "start_date", "end_date", "time"), req, "store_ids", "store_id")) {
                if (str(p, "plate").contains(plate)) out.add(p);
            }
            out.sort(Comparator.comparing((JsonObject r) -> str(r, "time")).reversed());
            return ok(array(out));
        });
        BackendStub.route("/cheliu/traffic/corridor_model", (req, db) -> {
            for (JsonObject c : db.table("traffic_corridor")) {
                if (str(c, "device_auto_id").equals(req.param("device_auto_id")) && str(c, "channel_id").equals(req.param("channel_id", "0"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("switch_val", str(c, "switch_val"));
                    return ok(o);
                }
            }
            return ok(new JsonObject());
        });
    }
}
