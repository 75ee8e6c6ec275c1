/*
 * Backend stand-in routes of the core models (users, stores, permissions, phone cameras).
 * Tables: users ({user_id, account, password, real_name, role_id, role_name, guider_id, token,
 * push_id, functions[]}), roles ({role_id, role_name}), feedback, versions ({version, url,
 * description, upgrade}), stores ({store_id, store_name, area_id, shopowner_phone,
 * store_phone, more_phone[], ...}), channels ({store_id, store_name, device_auto_id, channel_id,
 * alias, device_sn, device_type, device_flag, upload_rate, status}), devices ({device_auto_id,
 * status, offline_time, device_function, customer, rates[], phone}), widgets ({widget_id, open,
 * sort}), upyun ({bucket}; its url is this server's picture storage), pictures, shot_pics.
 * Every answer is computed from them and the request.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.find;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.str;
import static com.dramerio.stub.backend.BackendStub.where;

/**
 * Registers handlers that answer user, store, device, picture-upload and widget requests by
 * reading and editing BackendStub's in-memory tables with the request's parameters. Login puts a
 * random token on the matching user row. Most user routes then find the caller by that token and
 * fail with code 1002 when no row holds it, so login has to come before them. The upyun route
 * hands out a storage url that points back at this server's /pic/storage.com route, and that route
 * keeps each upload as a Base64 row in the pictures table.
 */
public final class CoreModelRoutes {
    private CoreModelRoutes() {
    }

    /** The signed-in user of the request's token, or null. */
    private static JsonObject me(BackendStub db, BackendStub.Req req) {
        return find(db.table("users"), "token", req.param("token", "-"));
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (row.has(f)) o.add(f, row.get(f));
        return o;
    }

    private static List<JsonObject> picked(List<JsonObject> rows, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(pick(r, fields));
        return out;
    }

    private static Object unknown() {
        return fail("1002", "not logged in");
    }

    public static void register() {
        // ---- users ----
        BackendStub.route("/auth/user/login", (req, db) -> {
            JsonObject u = find(db.table("users"), "account", req.param("account"));
            if (u == null || !str(u, "password").equals(req.param("password", "")))
                return fail("1001", "wrong account or password");
            u.addProperty("token", UUID.randomUUID().toString());
            return ok(pick(u, "user_id", "token", "role_id", "guider_id"));
        });
        BackendStub.route("/base/user/logout", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            u.remove("token");
            if (str(u, "push_id").equals(req.param("registration_id", str(u, "push_id")))) u.remove("push_id");
            return ok(null);
        });
        BackendStub.route("/base/user/bind_push", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            if ("1".equals(req.param("bind"))) u.addProperty("push_id", req.param("registration_id", ""));
            else u.remove("push_id");
            return ok(null);
        });
        BackendStub.route("/base/user/list", (req, db) -> ok(array(picked(db.table("users"), "user_id", "real_name", "role_id", "role_name"))));
        BackendStub.route("/base/user/role_list", (req, db) -> ok(array(db.table("roles"))));
        BackendStub.route("/base/user/function", (req, db) -> {
            JsonObject u = me(db, req);
            return u == null ? unknown() : ok(u.has("functions") ? u.get("functions") : new JsonArray());
        });
        BackendStub.route("/base/user/edit_self", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            for (String k : req.params.keySet())
                if (!k.equals("token") && !k.equals("password") && u.has(k)) u.addProperty(k, req.param(k));
            return ok(null);
        });
        BackendStub.route("/base/user/edit_pwd", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            if (!str(u, "password").equals(req.param("old_password", ""))) return fail("1003", "wrong password");
            u.addProperty("password", req.param("new_password", ""));
            return ok(null);
        });
        BackendStub.route("/base/user/feedback", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            JsonObject f = new JsonObject();
            f.addProperty("user_id", str(u, "user_id"));
            f.addProperty("msg", req.param("msg", ""));
            f.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
            db.table("feedback").add(f);
            return ok(null);
        });
        BackendStub.route("/base/user/feedback_list", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject f : db.table("feedback")) if (str(f, "user_id").equals(str(u, "user_id"))) mine.add(f);
            return ok(array(mine));
        });
        BackendStub.route("/client_update/app/upgrade", (req, db) -> {
            JsonObject newest = null;
            for (JsonObject v : db.table("versions"))
                if (compare(str(v, "version"), newest == null ? req.param("version", "0") : str(newest, "version")) > 0) newest = v;
            return ok(newest);
        });

        // ---- stores ----
        BackendStub.route("/base/store/list", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            String keyword = req.param("keyword", "");
            for (JsonObject s : where(db.table("stores"), req, "area_id")) {
                String ids = req.param("store_ids", "");
                if (!ids.isEmpty() && !("," + ids + ",").contains("," + str(s, "store_id") + ",")) continue;
                if (str(s, "store_name").contains(keyword)) rows.add(s);
            }
            return ok(array(rows));
        });
        BackendStub.route("/base/store/channel", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : where(db.table("channels"), req, "store_id")) {
                JsonObject o = c.deepCopy();
                JsonObject store = find(db.table("stores"), "store_id", str(c, "store_id"));
                if (store != null) o.addProperty("store_name", str(store, "store_name"));
                rows.add(o);
            }
            return ok(array(rows));
        });
        BackendStub.route("/base/store/camera", (req, db) -> {
            JsonArray cameras = new JsonArray();
            for (JsonObject c : where(db.table("channels"), req, "store_id")) {
                JsonObject cam = null;
                for (JsonElement e : cameras)
                    if (str(e.getAsJsonObject(), "device_auto_id").equals(str(c, "device_auto_id"))) cam = e.getAsJsonObject();
                if (cam == null) {
                    JsonObject device = find(db.table("devices"), "device_auto_id", str(c, "device_auto_id"));
                    cam = new JsonObject();
                    cam.addProperty("device_auto_id", str(c, "device_auto_id"));
                    cam.addProperty("offline_time", device == null ? "" : str(device, "offline_time"));
                    cam.add("channel", new JsonArray());
                    cameras.add(cam);
                }
                cam.getAsJsonArray("channel").add(pick(c, "channel_id", "status"));
            }
            return ok(cameras);
        });
        BackendStub.route("/base/device/status", (req, db) -> {
            JsonObject d = find(db.table("devices"), "device_auto_id", req.param("device_auto_id"));
            return d == null ? fail("2001", "no device") : ok(pick(d, "status"));
        });
        BackendStub.route("/base/device/function", (req, db) -> {
            JsonObject d = find(db.table("devices"), "device_auto_id", req.param("device_auto_id"));
            if (d == null) return fail("2001", "no device");
            JsonObject data = new JsonObject();
            data.add("modelinfo", pick(d, "device_function"));
            return ok(data);
        });
        BackendStub.route("/base/device/token", (req, db) -> {
            String deviceId = req.param("device_auto_id");
            JsonObject d = find(db.table("devices"), "device_auto_id", deviceId);
            if (d == null) return fail("2001", "no device");
            String token = UUID.nameUUIDFromBytes((deviceId + "/" + req.param("channel_id") + "/" + req.param("token", "")).getBytes()).toString();
            JsonObject live = new JsonObject();
            live.addProperty("device_id", str(d, "device_sn").isEmpty() ? deviceId : str(d, "device_sn"));
            live.addProperty("channel_id", req.param("channel_id", "0"));
            live.addProperty("device_token", token);
            live.add("rates", d.has("rates") ? d.get("rates") : new JsonArray());
            live.addProperty("upload_rate", str(d, "upload_rate"));
            JsonObject back = new JsonObject();
            back.addProperty("device_id", live.get("device_id").getAsString());
            back.addProperty("channel_id", req.intParam("channel_id", 0));
            back.addProperty("device_token", token);
            back.addProperty("device_auto_id", deviceId);
            back.addProperty("play_type", "1".equals(req.param("virtual")) ? "virtual" : "device");
            JsonObject data = new JsonObject();
            data.addProperty("customer", str(d, "customer"));
            data.add("live", live);
            data.add("back", back);
            return ok(data);
        });
        BackendStub.route("/base/common/upyun", (req, db) -> {
            if (db.table("upyun").isEmpty()) return fail("2002", "no picture storage");
            JsonObject storage = db.table("upyun").get(0).deepCopy();
            storage.addProperty("url", db.baseUrl() + "/pic/storage.com");
            return ok(storage);
        });
        // The picture storage, which can't be had here: keeps the uploaded file and answers its
        // address. The app reads the storage address as "<host>.com/<name>".
        BackendStub.route("/pic/storage.com", (req, db) -> {
            JsonObject pic = new JsonObject();
            pic.addProperty("bucket", req.param("bucket"));
            pic.addProperty("name", req.param("filename"));
            pic.addProperty("data", java.util.Base64.getEncoder().encodeToString(req.param("file", "").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)));
            pic.addProperty("url", db.baseUrl() + "/pic/storage.com/" + req.param("filename"));
            db.table("pictures").add(pic);
            return ok(pic.get("url"));
        });
        BackendStub.route("/base/device/shot_pic", (req, db) -> {
            JsonObject pic = new JsonObject();
            for (String k : req.params.keySet()) pic.addProperty(k, req.param(k));
            db.table("shot_pics").add(pic);
            return ok("https://" + req.param("bucket", "") + "/" + req.param("pic_name", ""));
        });

        // ---- permissions and phone cameras ----
        BackendStub.route("/base/widget/order", (req, db) -> ok(array(db.table("widgets"))));
        BackendStub.route("/base/device/enterprise_phone", (req, db) -> {
            JsonArray ids = new JsonArray();
            for (JsonObject d : db.table("devices")) if ("1".equals(str(d, "phone"))) ids.add(str(d, "device_auto_id"));
            return ok(ids);
        });
        BackendStub.route("/base/phone/create_sn", (req, db) -> {
            JsonObject u = me(db, req);
            if (u == null) return unknown();
            JsonObject sn = new JsonObject();
            sn.addProperty("sn", "PH" + Math.abs((str(u, "user_id") + db.table("devices").size()).hashCode()));
            return ok(sn);
        });
    }

    /** Compares dotted version numbers. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
