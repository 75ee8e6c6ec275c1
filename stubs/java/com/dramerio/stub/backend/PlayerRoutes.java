/*
 * Backend stand-in routes of the store player (StorePlayerActivity and its panels): GB28181 video,
 * recordings, mirror, channel check and store limits, presets, TF card plans, talk ability,
 * sound-device audio, scans, abnormal trades, signed urls, the server clock, watch-time reports,
 * shares and store widgets. Tables: channels / devices / users / ptz_controls (as in the core
 * routes; devices may add protocol, intercom, mirror, mirror_support[]), recordings
 * ({device_auto_id, channel_id, source cloud|nvr|sd, start, end "yyyy-MM-dd HH:mm:ss"}),
 * store_limits ({store_id, is_effective, allowed_opened_count, real_opened_count}), loss_warns
 * ({store_id}), presets ({device_auto_id, channel_id, name}), tf_plans ({device_auto_id,
 * channel_id, plan[{week, startTime, endTime}]}), audios ({bind_sn, channel_id, audio_device_sn, url,
 * start_time, duration, alias}), scans ({store_id, commodity_id, commodity_name, price,
 * create_time seconds}), abnormals ({id, status}), trade_videos ({trade_id, url, info}),
 * watch_reports, shares, store_widgets ({store_id, widget_id, is_widget_expired}).
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.str;
import static com.dramerio.stub.backend.BackendStub.find;

public final class PlayerRoutes {
    private PlayerRoutes() {
    }

    private static List<JsonObject> rows(BackendStub db, String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.table(table)) if (str(r, field).equals(value)) out.add(r);
        return out;
    }

    private static List<JsonObject> ofChannel(BackendStub db, String table, BackendStub.Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(db, table, "device_auto_id", req.param("device_auto_id", "")))
            if (str(r, "channel_id").equals(req.param("channel_id", req.param("channel", "")))) out.add(r);
        return out;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(seconds * 1000);
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    private static JsonObject channelOfSn(BackendStub db, BackendStub.Req req) {
        for (JsonObject c : rows(db, "channels", "device_sn", req.param("sn", "")))
            if (str(c, "channel_id").equals(req.param("channel_id", str(c, "channel_id")))) return c;
        return null;
    }

    /** A GB28181 stream of the channel of sn; its keep-alive host is this server. */
    private static Object stream(BackendStub db, BackendStub.Req req, String kind) {
        JsonObject c = channelOfSn(db, req);
        if (c == null) return fail("-981", "no such device");
        java.net.URI base = java.net.URI.create(db.baseUrl());
        JsonObject d = new JsonObject();
        String did = str(c, "device_sn") + "_" + str(c, "channel_id");
        d.addProperty("url", "rtmp://" + base.getHost() + "/" + kind + "/" + did + "?rate=" + req.param("rate", "") + "&start=" + req.param("start_time", ""));
        d.addProperty("http_ip", base.getHost());
        d.addProperty("http_port", base.getPort());
        d.addProperty("did", did);
        return ok(d);
    }

    /** The PTZ hold of a GB28181 channel, as /base/device/ptz/start keeps it. */
    private static Object ptz(BackendStub db, BackendStub.Req req, boolean stop) {
        return CoreRoutes.ptz(db, req, req.param("sn", "") + "/" + req.param("channel_id", ""), stop);
    }

    /** Keeps a watch-time report: the request's parameters and its kind. */
    private static Object watch(BackendStub db, BackendStub.Req req, String kind) {
        JsonObject r = new JsonObject();
        for (String k : req.params.keySet()) r.addProperty(k, req.param(k));
        r.addProperty("kind", kind);
        db.table("watch_reports").add(r);
        return ok(null);
    }

    /** By device_id (the device's own recordings: TF card, NVR) or device_sn (its cloud recordings). */
    private static boolean ofRecordQuery(BackendStub db, BackendStub.Req req, JsonObject r) {
        if (!str(r, "channel_id").equals(req.param("channel_id", ""))) return false;
        if (req.params.containsKey("device_id")) return str(r, "device_auto_id").equals(req.param("device_id")) && !"cloud".equals(str(r, "source"));
        JsonObject dev = find(db.table("devices"), "device_sn", req.param("device_sn", ""));
        return dev != null && str(r, "device_auto_id").equals(str(dev, "device_auto_id")) && "cloud".equals(str(r, "source"));
    }

    public static void register() {
        BackendStub.route("/base/gb28181/play_video", (req, db) -> stream(db, req, "live"));
        BackendStub.route("/base/gb28181/play_back", (req, db) -> stream(db, req, "back"));
        BackendStub.route("/base/gb28181/close_video", (req, db) -> ok(null));
        BackendStub.route("/media_keep_alive", (req, db) -> ok(null));
        BackendStub.route("/base/gb28181/bitmap_query", (req, db) -> {
            JsonObject c = channelOfSn(db, req);
            if (c == null) return fail("-981", "no such device");
            long from = Long.parseLong(req.param("start_time", "0")), to = Long.parseLong(req.param("end_time", "0"));
            JsonArray list = new JsonArray();
            boolean nvr = false;
            for (JsonObject r : rows(db, "recordings", "device_auto_id", str(c, "device_auto_id"))) {
                if (!str(r, "channel_id").equals(str(c, "channel_id")) || "cloud".equals(str(r, "source"))) continue;
                if (seconds(str(r, "end")) < from || seconds(str(r, "start")) > to) continue;
                nvr |= "nvr".equals(str(r, "source"));
                JsonObject range = new JsonObject();
                range.addProperty("b", str(r, "start").replace(" ", "T"));
                range.addProperty("e", str(r, "end").replace(" ", "T"));
                list.add(range);
            }
            JsonObject d = new JsonObject();
            d.addProperty("is_bind_nvr", nvr ? 1 : 0);
            d.add("list", list);
            return ok(d);
        });
        BackendStub.route("/base/gb28181/protocol_get", (req, db) -> {
            JsonObject c = channelOfSn(db, req);
            JsonObject dev = c == null ? null : find(db.table("devices"), "device_auto_id", str(c, "device_auto_id"));
            if (dev == null) return fail("-981", "no such device");
            JsonObject d = new JsonObject();
            d.addProperty("protocol", dev.has("protocol") ? dev.get("protocol").getAsInt() : 1);
            return ok(d);
        });
        BackendStub.route("/base/gb28181/loss_rate_get", (req, db) -> {
            JsonObject d = new JsonObject();
            d.addProperty("is_warn", find(db.table("loss_warns"), "store_id", req.param("store_id", "")) == null ? 0 : 1);
            return ok(d);
        });
        BackendStub.route("/base/gb28181/direction_ctl", (req, db) -> ptz(db, req, false));
        BackendStub.route("/base/gb28181/zoom_ctl", (req, db) -> ptz(db, req, false));
        BackendStub.route("/base/gb28181/ptz_stop", (req, db) -> ptz(db, req, true));

        // Days of the month range with a recording (1) or without (0).
        BackendStub.route("/base/device/recorded", (req, db) -> {
            JsonArray items = new JsonArray();
            Calendar c = Calendar.getInstance();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), month = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
            try {
                c.setTime(month.parse(req.param("start_month")));
                Calendar end = Calendar.getInstance();
                end.setTime(month.parse(req.param("end_month")));
                end.add(Calendar.MONTH, 1);
                for (; c.before(end); c.add(Calendar.DATE, 1)) {
                    String d = day.format(c.getTime());
                    int recorded = 0;
                    for (JsonObject r : db.table("recordings")) if (str(r, "start").startsWith(d) && ofRecordQuery(db, req, r)) recorded = 1;
                    JsonObject item = new JsonObject();
                    item.addProperty("date", d);
                    item.addProperty("recorded", recorded);
                    items.add(item);
                }
            } catch (Exception e) {
                return fail("1", "bad month");
            }
            JsonObject d = new JsonObject();
            d.add("items", items);
            return ok(d);
        });
        BackendStub.route("/base/cloud/history", (req, db) -> {
            long from = Long.parseLong(req.param("start_time", "0")), to = Long.parseLong(req.param("end_time", "0"));
            JsonArray list = new JsonArray();
            for (JsonObject dev : db.table("devices")) {
                if (!str(dev, "device_sn").equals(req.param("device_id")) && !str(dev, "device_auto_id").equals(req.param("device_id"))) continue;
                for (JsonObject r : rows(db, "recordings", "device_auto_id", str(dev, "device_auto_id"))) {
                    long b = seconds(str(r, "start")), e = seconds(str(r, "end"));
                    if (!"cloud".equals(str(r, "source")) || e < from || b > to) continue;
                    JsonObject i = new JsonObject();
                    i.addProperty("start_time", b);
                    i.addProperty("end_time", e);
                    list.add(i);
                }
            }
            return ok(list);
        });
        BackendStub.route("/base/device/mirror/get", (req, db) -> {
            JsonObject dev = find(db.table("devices"), "device_auto_id", req.param("device_auto_id", ""));
            if (dev == null || !dev.has("mirror")) return fail("2003", "mirror not supported");
            JsonObject d = new JsonObject();
            d.add("mirror", dev.get("mirror"));
            d.add("support", dev.has("mirror_support") ? dev.get("mirror_support") : new JsonArray());
            return ok(d);
        });
        BackendStub.route("/base/device/mirror/set", (req, db) -> {
            JsonObject dev = find(db.table("devices"), "device_auto_id", req.param("device_auto_id", ""));
            String mirror = req.param("mirror", "");
            if (dev == null || mirror.isEmpty() || !dev.has("mirror_support") || !dev.get("mirror_support").toString().contains("\"" + mirror + "\""))
                return fail("2003", "mirror not supported");
            dev.addProperty("mirror", mirror);
            return ok(null);
        });
        BackendStub.route("/base/device/store_limit", (req, db) -> {
            JsonObject d = new JsonObject();
            d.add("items", array(CoreRoutes.in(db.table("store_limits"), req, "store_ids", "store_id")));
            return ok(d);
        });
        // A channel may open when its store has no limit in force or is still under it.
        BackendStub.route("/base/device/channel/check", (req, db) -> {
            JsonObject ch = find(db.table("channels"), "device_auto_id", req.param("device_auto_id", ""));
            JsonObject limit = ch == null ? null : find(db.table("store_limits"), "store_id", str(ch, "store_id"));
            boolean open = limit == null || !"1".equals(str(limit, "is_effective"))
                    || Integer.parseInt(str(limit, "real_opened_count")) < Integer.parseInt(str(limit, "allowed_opened_count"));
            JsonObject d = new JsonObject();
            d.addProperty("meta", open ? "1" : "0");
            return ok(d);
        });
        BackendStub.route("/base/device/intercom/ability", (req, db) -> {
            JsonObject dev = find(db.table("devices"), "device_auto_id", req.param("device_auto_id", ""));
            if (dev == null) return fail("2001", "no device");
            JsonObject d = new JsonObject();
            d.addProperty("abl_val", str(dev, "intercom").isEmpty() ? "0" : str(dev, "intercom"));
            return ok(d);
        });
        BackendStub.route("/base/device/preset/list", (req, db) -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : ofChannel(db, "presets", req)) {
                JsonObject o = new JsonObject();
                o.add("name", p.get("name"));
                o.addProperty("status", 1);
                o.addProperty("isDefault", list.size() == 0);
                list.add(o);
            }
            return ok(list);
        });
        BackendStub.route("/base/device/preset/add", (req, db) -> {
            for (JsonObject p : ofChannel(db, "presets", req))
                if (str(p, "name").equals(req.param("name"))) return fail("2004", "preset exists");
            JsonObject p = new JsonObject();
            p.addProperty("device_auto_id", req.param("device_auto_id"));
            p.addProperty("channel_id", req.param("channel_id"));
            p.addProperty("name", req.param("name"));
            db.table("presets").add(p);
            return ok(null);
        });
        BackendStub.route("/base/device/preset/call", (req, db) -> {
            List<JsonObject> presets = ofChannel(db, "presets", req);
            int i = req.intParam("index", -1);
            if (i < 0 || i >= presets.size()) return fail("2005", "no such preset");
            JsonObject dev = find(db.table("devices"), "device_auto_id", req.param("device_auto_id", ""));
            if (dev != null) dev.addProperty("preset", str(presets.get(i), "name"));
            return ok(null);
        });
        BackendStub.route("/base/device/tf_plan/get", (req, db) -> {
            List<JsonObject> plans = ofChannel(db, "tf_plans", req);
            return ok(plans.isEmpty() ? new JsonArray() : plans.get(0).get("plan"));
        });
        BackendStub.route("/base/device/tf_plan/set", (req, db) -> {
            db.table("tf_plans").removeAll(ofChannel(db, "tf_plans", req));
            JsonObject p = new JsonObject();
            p.addProperty("device_auto_id", req.param("device_auto_id"));
            p.addProperty("channel_id", req.param("channel_id"));
            p.add("plan", JsonParser.parseString(req.param("plan", "[]")));
            db.table("tf_plans").add(p);
            return ok(null);
        });
        BackendStub.route("/base/huiting/audio_video/list", (req, db) -> {
            List<JsonObject> list = new ArrayList<>();
            long from = Long.parseLong(req.param("start_time", "0")), to = Long.parseLong(req.param("end_time", "0"));
            for (JsonObject a : rows(db, "audios", "bind_sn", req.param("bind_sn", "")))
                if (str(a, "channel_id").equals(req.param("channel_id", "")) && seconds(str(a, "start_time")) >= from && seconds(str(a, "start_time")) <= to) list.add(a);
            JsonObject d = new JsonObject();
            d.add("list", array(list));
            return ok(d);
        });
        BackendStub.route("/base/store/check_widget", (req, db) -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject w : CoreRoutes.in(db.table("store_widgets"), req, "store_ids", "store_id"))
                if (str(w, "widget_id").equals(req.param("widget_id", ""))) items.add(w);
            JsonObject d = new JsonObject();
            d.add("items", array(items));
            return ok(d);
        });
        BackendStub.route("/base/video/signed_url", (req, db) -> {
            String url = req.param("video_url", "");
            JsonObject d = new JsonObject();
            d.addProperty("video_url", url + (url.contains("?") ? "&" : "?") + "sign=" + Integer.toHexString((url + req.param("token", "")).hashCode()));
            return ok(d);
        });
        BackendStub.route("/base/share/create", (req, db) -> {
            String account = req.param("account", "");
            if (account.isEmpty()) return fail("2006", "no account");
            JsonObject share = null;
            for (JsonObject s : db.table("shares"))
                if (str(s, "device_auto_id").equals(req.param("device_auto_id")) && str(s, "channel_id").equals(req.param("channel_id"))) share = s;
            if (share == null) {
                share = new JsonObject();
                share.addProperty("id", String.valueOf(db.table("shares").size() + 1));
                share.addProperty("alias", req.param("alias"));
                share.addProperty("device_auto_id", req.param("device_auto_id"));
                share.addProperty("channel_id", req.param("channel_id"));
                share.add("apply", new JsonArray());
                db.table("shares").add(share);
            }
            JsonObject apply = new JsonObject();
            apply.addProperty("id", str(share, "id") + "-" + (share.getAsJsonArray("apply").size() + 1));
            apply.addProperty("account", account);
            share.getAsJsonArray("apply").add(apply);
            return ok(null);
        });
        BackendStub.route("/pos/scan/commodity/list", (req, db) -> {
            long from = seconds(req.param("start_time", "")), to = seconds(req.param("end_time", ""));
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject s : CoreRoutes.in(db.table("scans"), req, "store_ids", "store_id")) {
                long t = Long.parseLong(str(s, "create_time"));
                if (t >= from && t <= to) items.add(s);
            }
            JsonObject d = new JsonObject();
            d.addProperty("total", items.size());
            d.add("items", array(BackendStub.page(items, req.intParam("page", 1), req.intParam("count", 10))));
            return ok(d);
        });
        BackendStub.route("/pos/scan/commodity/detail", (req, db) -> {
            for (JsonObject s : rows(db, "scans", "commodity_id", req.param("commodity_id", "")))
                if (str(s, "store_id").equals(req.param("store_id"))) return ok(s);
            return fail("3001", "no such commodity");
        });
        BackendStub.route("/pos/abnormal/correct", (req, db) -> {
            JsonObject a = find(db.table("abnormals"), "id", req.param("id", ""));
            if (a == null) return fail("3002", "no such record");
            a.addProperty("status", "corrected");
            return ok(null);
        });
        BackendStub.route("/pos/abnormal/download/get", (req, db) -> ok(array(rows(db, "trade_videos", "trade_id", req.param("trade_id", "")))));
        BackendStub.route("/stats/system/time", (req, db) -> ok(String.valueOf(System.currentTimeMillis() / 1000)));
        BackendStub.route("/stats/watch/start", (req, db) -> watch(db, req, "start"));
        BackendStub.route("/stats/watch/report", (req, db) -> req.param("duration", "").isEmpty() ? fail("4001", "no duration") : watch(db, req, "report"));
    }
}
