/*
 * Stand-in routes of the members group: customer analysis (tables customers {customer_id, age,
 * isvip}, visits {customer_id, store_id, device_id, date, stay}, where a visit without a stay only
 * passed the door, trades {store_id, date, amount, items}),
 * WeChat VIP tags and members (vip_tags {tag_id, tag_name, store_id}, vip_users {wx_user_id,
 * nickname, store_id, tag_ids[]}) and messages ({type, title, text, format_text, create_time,
 * read}). Part of the backend stand-in (BackendStub); every answer is computed from these tables
 * and the request.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.page;
import static com.dramerio.stub.backend.BackendStub.str;

public final class MembersRoutes {
    private MembersRoutes() {
    }

    private static final String[] BUCKETS = {"0-17", "18-25", "26-35", "36-45", "46-55", "56+"};
    private static final int[] BUCKET_MIN = {0, 18, 26, 36, 46, 56};

    static String bucket(int age) {
        int i = BUCKET_MIN.length - 1;
        while (age < BUCKET_MIN[i]) i--;
        return BUCKETS[i];
    }

    /** The values of a list parameter, sent comma-joined or as "[a, b]"; empty when not given. */
    static List<String> ids(BackendStub.Req req, String key) {
        List<String> out = new ArrayList<>();
        for (String s : req.param(key, "").replace("[", "").replace("]", "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static boolean within(JsonObject row, String field, List<String> ids) {
        return ids.isEmpty() || ids.contains(str(row, field));
    }

    /** The visits of the chosen stores and devices, from start_date to end_date. */
    private static List<JsonObject> visits(BackendStub db, BackendStub.Req req, boolean inRange) {
        List<String> stores = ids(req, "store_ids"), devices = ids(req, "device_ids");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : inRange ? CoreRoutes.between(db.table("visits"), req, "start_date", "end_date", "date") : db.table("visits"))
            if (within(v, "store_id", stores) && within(v, "device_id", devices)) out.add(v);
        return out;
    }

    /** Customers (ids) with a visit before the range. */
    private static Set<String> earlier(BackendStub db, BackendStub.Req req) {
        Set<String> out = new HashSet<>();
        for (JsonObject v : visits(db, req, false))
            if (str(v, "date").compareTo(req.param("start_date", "")) < 0) out.add(str(v, "customer_id"));
        return out;
    }

    private static JsonObject customer(BackendStub db, String id) {
        return BackendStub.find(db.table("customers"), "customer_id", id);
    }

    private static int age(BackendStub db, JsonObject visit) {
        JsonObject c = customer(db, str(visit, "customer_id"));
        return c == null ? 0 : c.get("age").getAsInt();
    }

    private static JsonObject user(BackendStub db, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("wx_user_id", str(u, "wx_user_id"));
        o.addProperty("nickname", str(u, "nickname"));
        JsonArray tagIds = new JsonArray(), tagNames = new JsonArray();
        for (String id : tagIds(u)) {
            JsonObject t = BackendStub.find(db.table("vip_tags"), "tag_id", id);
            tagIds.add(id);
            tagNames.add(t == null ? "" : str(t, "tag_name"));
        }
        o.add("fit_tag_id", tagIds);
        o.add("fit_tag_name", tagNames);
        return o;
    }

    private static List<String> tagIds(JsonObject u) {
        List<String> out = new ArrayList<>();
        if (u.has("tag_ids")) for (JsonElement e : u.getAsJsonArray("tag_ids")) out.add(e.getAsString());
        return out;
    }

    private static void setTagIds(JsonObject u, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) a.add(id);
        u.add("tag_ids", a);
    }

    private static JsonObject userPage(BackendStub db, BackendStub.Req req, List<JsonObject> users) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : page(users, req.intParam("page_num", 1), req.intParam("page_size", 100))) rows.add(user(db, u));
        JsonObject d = new JsonObject();
        d.addProperty("count", String.valueOf(users.size()));
        d.add("user_list", array(rows));
        return ok(d);
    }

    private static List<JsonObject> storeUsers(BackendStub db, BackendStub.Req req) {
        List<String> stores = ids(req, "store_group_id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : db.table("vip_users")) if (within(u, "store_id", stores)) out.add(u);
        return out;
    }

    public static void register() {
        BackendStub.route("/keliu/face/returncustomer/analyse", (req, db) -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (String b : BUCKETS) counts.put(b, 0);
            for (JsonObject v : visits(db, req, true)) counts.merge(bucket(age(db, v)), 1, Integer::sum);
            JsonArray distribute = new JsonArray();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("ages", e.getKey());
                o.addProperty("total", String.valueOf(e.getValue()));
                distribute.add(o);
            }
            JsonObject ages = new JsonObject();
            ages.add("distribute", distribute);
            JsonObject d = new JsonObject();
            d.add("ages", ages);
            return ok(d);
        });
        BackendStub.route("/keliu/face/returncustomer/age_detail", (req, db) -> {
            Set<String> before = earlier(db, req);
            Map<String, Set<String>> gk = new LinkedHashMap<>();
            for (String b : BUCKETS) gk.put(b, new HashSet<>());
            for (JsonObject v : visits(db, req, true)) gk.get(bucket(age(db, v))).add(str(v, "customer_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (Map.Entry<String, Set<String>> e : gk.entrySet()) {
                if (e.getValue().isEmpty()) continue;
                Set<String> back = new HashSet<>(e.getValue());
                back.retainAll(before);
                JsonObject o = new JsonObject();
                o.addProperty("ages", e.getKey());
                o.addProperty("gk_num", String.valueOf(e.getValue().size()));
                o.addProperty("htk_num", String.valueOf(back.size()));
                rows.add(o);
            }
            return ok(array(rows));
        });
        BackendStub.route("/stats/customer/summary", (req, db) -> {
            List<JsonObject> in = visits(db, req, true);
            Set<String> before = earlier(db, req), seen = new HashSet<>(), vips = new HashSet<>();
            double stay = 0, items = 0;
            int entered = 0;
            for (JsonObject v : in) {
                String id = str(v, "customer_id");
                seen.add(id);
                JsonObject c = customer(db, id);
                if (c != null && "1".equals(str(c, "isvip"))) vips.add(id);
                double s = v.has("stay") ? v.get("stay").getAsDouble() : 0;
                stay += s;
                if (s > 0) entered++;
            }
            Set<String> back = new HashSet<>(seen);
            back.retainAll(before);
            List<JsonObject> trades = CoreRoutes.between(db.table("trades"), req, "start_date", "end_date", "date");
            double account = 0;
            for (JsonObject t : trades) {
                account += t.get("amount").getAsDouble();
                items += t.has("items") ? t.get("items").getAsDouble() : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("all", String.valueOf(in.size()));
            d.addProperty("first", String.valueOf(seen.size() - back.size()));
            d.addProperty("firstplus", String.valueOf(back.size()));
            d.addProperty("vip_all", String.valueOf(vips.size()));
            d.addProperty("trade_count", String.valueOf(trades.size()));
            d.addProperty("trade_account", String.format(Locale.US, "%.2f", account));
            if (!in.isEmpty()) {
                d.addProperty("stay_time", String.format(Locale.US, "%.1f", stay / in.size()));
                d.addProperty("face_buy_rate", String.format(Locale.US, "%.1f", trades.size() * 100.0 / in.size()));
                d.addProperty("face_ecr", String.format(Locale.US, "%.1f", entered * 100.0 / in.size()));
                d.addProperty("face_csg", String.format(Locale.US, "%.1f", back.size() * 100.0 / seen.size()));
            }
            if (!trades.isEmpty()) {
                d.addProperty("face_pct", String.format(Locale.US, "%.2f", account / trades.size()));
                d.addProperty("face_apr", String.format(Locale.US, "%.1f", items * 100.0 / trades.size()));
            }
            return ok(d);
        });

        BackendStub.route("/website/wechat/tag/list", (req, db) -> {
            List<String> stores = ids(req, "store_group_id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.table("vip_tags")) {
                if (!within(t, "store_id", stores)) continue;
                int n = 0;
                for (JsonObject u : db.table("vip_users")) if (tagIds(u).contains(str(t, "tag_id"))) n++;
                JsonObject o = t.deepCopy();
                o.addProperty("user_count", String.valueOf(n));
                rows.add(o);
            }
            return ok(array(rows));
        });
        BackendStub.route("/website/wechat/tag/add", (req, db) -> {
            List<String> stores = ids(req, "store_group_id");
            String name = req.param("tag_name", "");
            for (JsonObject t : db.table("vip_tags"))
                if (within(t, "store_id", stores) && str(t, "tag_name").equals(name)) return fail("1", "A tag of that name exists");
            JsonObject t = new JsonObject();
            t.addProperty("tag_id", "t" + (db.table("vip_tags").size() + 1) + "_" + Math.abs(name.hashCode() % 1000));
            t.addProperty("tag_name", name);
            t.addProperty("store_id", stores.isEmpty() ? "" : stores.get(0));
            db.table("vip_tags").add(t);
            return ok(null);
        });
        BackendStub.route("/website/wechat/tag/del", (req, db) -> {
            String id = req.param("tag_id", "");
            JsonObject t = BackendStub.find(db.table("vip_tags"), "tag_id", id);
            if (t == null) return fail("410047", "No such tag");
            db.table("vip_tags").remove(t);
            for (JsonObject u : db.table("vip_users")) {
                List<String> tags = tagIds(u);
                if (tags.remove(id)) setTagIds(u, tags);
            }
            return ok(null);
        });
        BackendStub.route("/website/wechat/user/list", (req, db) -> userPage(db, req, storeUsers(db, req)));
        BackendStub.route("/website/wechat/user/list_by_tag", (req, db) -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject u : storeUsers(db, req)) if (tagIds(u).contains(req.param("tag_id", ""))) users.add(u);
            return userPage(db, req, users);
        });
        BackendStub.route("/website/wechat/user/tag_del", (req, db) -> {
            JsonObject u = BackendStub.find(db.table("vip_users"), "wx_user_id", req.param("wx_user_id", ""));
            if (u == null) return fail("1", "No such member");
            List<String> tags = tagIds(u);
            tags.remove(req.param("tag_id", ""));
            setTagIds(u, tags);
            return ok(null);
        });
        BackendStub.route("/website/wechat/user/tag_edit", (req, db) -> {
            List<String> tagIds = Arrays.asList(req.param("tag_id_str", "").split(","));
            for (String uid : req.param("user_id_str", "").split(",")) {
                JsonObject u = BackendStub.find(db.table("vip_users"), "wx_user_id", uid);
                if (u == null) continue;
                List<String> tags = tagIds(u);
                for (String t : tagIds) {
                    if ("add".equals(req.param("type")) && !tags.contains(t)) tags.add(t);
                }
                setTagIds(u, tags);
            }
            return ok(null);
        });

        BackendStub.route("/message/message/type_list", (req, db) -> {
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            Map<String, Integer> unread = new LinkedHashMap<>();
            for (JsonObject m : db.table("messages")) {
                String type = str(m, "type");
                JsonObject l = latest.get(type);
                if (l == null || str(m, "create_time").compareTo(str(l, "create_time")) > 0) latest.put(type, m);
                unread.merge(type, "1".equals(str(m, "read")) ? 0 : 1, Integer::sum);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : latest.values()) {
                JsonObject o = m.deepCopy();
                o.remove("read");
                o.addProperty("unread_count", String.valueOf(unread.get(str(m, "type"))));
                rows.add(o);
            }
            rows.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
            return ok(array(rows));
        });
    }
}
