/*
 * Stand-in for the company's cloud API, which can't be had here. A small HTTP server on 127.0.0.1
 * (free port) holding its data in memory: tables filled from the JSON seed it is handed
 * ({"tables":{"name":[{...},...]}}) and changed by the app's own writes. Every answer is computed
 * by the route handlers from that data and the request. Each group registers its paths in
 * com.dramerio.stub.backend.<Group>Routes (a static register()), loaded by name at start.
 */
package com.dramerio.stub.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BackendStub {

    /** The host keys that Common.getNewUrl reads from the preference file. */
    public static final String[] HOST_KEYS = {"admin", "auth", "base", "cheliu", "client_update", "discovery", "event",
            "examine", "exhibition", "faceboxapi", "faceboxapi_checkin", "inspect", "keliu", "m3u8api", "message",
            "middleware", "op", "pic", "pos", "public", "report", "standard", "stats", "tuogang", "website"};
    public static final String DOMAIN_PREFS = "dramerio_sharedpreference_domain_http_list";
    private static final String[] GROUPS = {"Core", "CoreModel", "Event", "Evaluation", "Figure", "Inspect", "Analyzer", "Members",
            "Pos", "Misc", "Player", "Screens"};

    public interface Handler {
        /** Returns the answer, serialized with Gson (a JsonElement, Map, List or String as it is). */
        Object handle(Req req, BackendStub db) throws Exception;
    }

    public static final class Req {
        public final String method;
        /** Path with the host key first, e.g. "/event/api/v3/list". */
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;

        Req(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String param(String key) {
            return params.get(key);
        }

        public String param(String key, String def) {
            String v = params.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(params.get(key));
            } catch (Exception e) {
                return def;
            }
        }
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static boolean sLoaded;

    /** Registers a handler for a path ("/key/rest/of/path"); a later registration replaces it. */
    public static synchronized void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    private static synchronized void loadRoutes() {
        if (sLoaded) return;
        sLoaded = true;
        for (String g : GROUPS) {
            try {
                Class.forName("com.dramerio.stub.backend." + g + "Routes").getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // that group has no routes
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final HttpServer mServer;
    private final Map<String, List<JsonObject>> mTables = new LinkedHashMap<>();
    private final List<Req> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String[]> mFailNext = new LinkedHashMap<>();
    private final Map<String, Long> mDelayNext = new LinkedHashMap<>();

    private BackendStub(String seed) throws Exception {
        loadRoutes();
        if (seed != null && !seed.trim().isEmpty()) {
            JsonObject root = JsonParser.parseString(seed).getAsJsonObject();
            JsonObject tables = root.has("tables") ? root.getAsJsonObject("tables") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : tables.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement r : e.getValue().getAsJsonArray()) rows.add(r.getAsJsonObject());
                mTables.put(e.getKey(), rows);
            }
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::serve);
        // requests are served side by side, so a held-back answer does not hold back the others
        mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        mServer.start();
    }

    public static BackendStub start(String seedJson) {
        try {
            return new BackendStub(seedJson);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static BackendStub start(File seedFile) {
        try {
            return start(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Points the app at this server: every host key gets baseUrl + "/" + key. */
    public void pointApp(Context context) {
        SharedPreferences.Editor e = context.getSharedPreferences(DOMAIN_PREFS, Context.MODE_PRIVATE).edit();
        for (String k : HOST_KEYS) e.putString(k, baseUrl() + "/" + k);
        e.commit();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The live rows of a table (created empty on first use). */
    public synchronized List<JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Every request received, oldest first. */
    public List<Req> requests() {
        return mRequests;
    }

    /** The last request to a path, or null. */
    public Req lastRequest(String path) {
        synchronized (mRequests) {
            for (int i = mRequests.size() - 1; i >= 0; i--) if (mRequests.get(i).path.equals(path)) return mRequests.get(i);
        }
        return null;
    }

    /** The next request to the path is answered with this code and message instead of its handler's. */
    public synchronized void failNext(String path, String code, String msg) {
        mFailNext.put(path, new String[]{code, msg});
    }

    /** The next answer to the path is held back this long, while other requests are answered. */
    public synchronized void delayNext(String path, long millis) {
        mDelayNext.put(path, millis);
    }

    // ---- answer helpers ----

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        if (data != null) o.add("data", toJson(data));
        return o;
    }

    public static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonElement toJson(Object o) {
        return o instanceof JsonElement ? (JsonElement) o : new Gson().toJsonTree(o);
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    /** Rows whose fields equal the request's parameters of the same names (given and not empty);
     * a parameter holding commas matches any of its values. */
    public static List<JsonObject> where(List<JsonObject> rows, Req req, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        outer:
        for (JsonObject r : rows) {
            for (String f : fields) {
                String want = req.param(f);
                if (want == null || want.isEmpty()) continue;
                String have = r.has(f) && !r.get(f).isJsonNull() ? r.get(f).getAsString() : null;
                if (!oneOf(want, have)) continue outer;
            }
            out.add(r);
        }
        return out;
    }

    /** True when the comma list is empty (or not given) or holds value. */
    public static boolean oneOf(String list, String value) {
        return list == null || list.isEmpty() || Arrays.asList(list.split(",")).contains(value);
    }

    /** True when value lies from start to end, both counted in; a bound empty or not given is open. */
    public static boolean inRange(String value, String start, String end) {
        return (start == null || start.isEmpty() || value.compareTo(start) >= 0) && (end == null || end.isEmpty() || value.compareTo(end) <= 0);
    }

    /** The first row whose field holds value, or null. */
    public static JsonObject find(List<JsonObject> rows, String field, String value) {
        for (JsonObject r : rows) if (str(r, field).equals(value)) return r;
        return null;
    }

    /** Page number page (from 1) of size rows. */
    public static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The rows from the request's cursor (an offset), count long (20 when not given); puts the
     * next cursor into out as next_cursor, empty after the last row. */
    public static List<JsonObject> cursorPage(List<JsonObject> rows, Req req, JsonObject out) {
        int from = req.intParam("cursor", 0), count = req.intParam("count", 20);
        int to = Math.min(rows.size(), from + count);
        out.addProperty("next_cursor", to < rows.size() ? String.valueOf(to) : "");
        return from >= to ? new ArrayList<>() : new ArrayList<>(rows.subList(from, to));
    }

    public static String str(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    // ---- serving ----

    private void serve(HttpExchange ex) throws java.io.IOException {
        byte[] raw = read(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (Exception ignored) {
                // not JSON after all
            }
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), req.params);
        } else if (type == null || type.contains("form")) {
            parseForm(body, req.params);
        }
        mRequests.add(req);
        Object answer;
        int status = 200;
        String[] forced;
        Long delay;
        synchronized (this) {
            forced = mFailNext.remove(req.path);
            delay = mDelayNext.remove(req.path);
        }
        Handler h;
        synchronized (BackendStub.class) {
            h = ROUTES.get(req.path);
        }
        try {
            if (forced != null) answer = fail(forced[0], forced[1]);
            else if (h == null) {
                status = 404;
                answer = fail("404", "no route " + req.path);
            } else synchronized (this) {
                answer = h.handle(req, this);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail("500", String.valueOf(e));
        }
        if (delay != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] out = (answer instanceof String ? (String) answer : new Gson().toJson(toJson(answer))).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Each part under its name, its bytes one char each (ISO-8859-1); a file part also gives its filename. */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) into.put("filename", file.group(1));
            into.put(name.group(1), part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length()));
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
