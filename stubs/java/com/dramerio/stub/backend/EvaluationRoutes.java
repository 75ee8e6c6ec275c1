/*
 * Backend stand-in routes of the evaluation group (examine service, host key "examine"). Tables:
 * examine_drafts, examines, examine_templates, examine_template_items, examine_results
 * ({examine_id, items_id, score}). Lists and summaries are computed from them per request.
 */
package com.dramerio.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dramerio.stub.backend.BackendStub.array;
import static com.dramerio.stub.backend.BackendStub.fail;
import static com.dramerio.stub.backend.BackendStub.inRange;
import static com.dramerio.stub.backend.BackendStub.ok;
import static com.dramerio.stub.backend.BackendStub.page;
import static com.dramerio.stub.backend.BackendStub.str;

public final class EvaluationRoutes {
    private EvaluationRoutes() {
    }

    public static void register() {
        BackendStub.route("/examine/examine/draft/list", (req, db) -> {
            List<JsonObject> rows = new ArrayList<>();
            String inspection = "1".equals(req.param("is_inspection")) ? "1" : "0";
            for (JsonObject r : db.table("examine_drafts")) {
                String time = str(r, "create_time");
                if (!inspection.equals(str(r, "is_inspection").equals("1") ? "1" : "0")) continue;
                if (!inRange(time, req.param("start_time"), req.param("end_time"))) continue;
                if (!req.param("store_ids", "").isEmpty() && !("," + req.param("store_ids") + ",").contains("," + str(r, "store_id") + ",")) continue;
                rows.add(r);
            }
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
            int pageNo = req.intParam("page", 1), count = req.intParam("count", 20);
            JsonObject data = new JsonObject();
            data.addProperty("total_count", String.valueOf(rows.size()));
            data.addProperty("next_page", pageNo * count < rows.size() ? String.valueOf(pageNo + 1) : "");
            data.add("items", array(page(rows, pageNo, count)));
            return ok(data);
        });
        BackendStub.route("/examine/examine/draft/delete", (req, db) -> {
            String inspection = "1".equals(req.param("is_inspection")) ? "1" : "0";
            boolean removed = db.table("examine_drafts").removeIf(r -> str(r, "draft_id").equals(req.param("draft_id"))
                    && inspection.equals(str(r, "is_inspection").equals("1") ? "1" : "0"));
            return removed ? ok(null) : fail("1", "draft not found");
        });
        BackendStub.route("/examine/examine/summary/store", (req, db) -> {
            Map<String, List<JsonObject>> byStore = group(examines(db, req, null), "store_id");
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> list : byStore.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("store_id", str(list.get(0), "store_id"));
                o.addProperty("store_name", str(list.get(0), "store_name"));
                o.addProperty("examine_count", String.valueOf(list.size()));
                o.addProperty("avg_score", avg(list));
                out.add(o);
            }
            String field = "2".equals(req.param("sort_field")) ? "examine_count" : "avg_score";
            Comparator<JsonObject> c = Comparator.comparingDouble(o -> Double.parseDouble(str(o, field)));
            out.sort("2".equals(req.param("sort_type")) ? c.reversed() : c);
            return ok(array(out));
        });
        BackendStub.route("/examine/examine/summary/template", (req, db) -> {
            List<JsonObject> out = new ArrayList<>();
            for (List<JsonObject> list : group(examines(db, req, req.param("store_id")), "template_id").values()) {
                JsonObject o = new JsonObject();
                String templateId = str(list.get(0), "template_id");
                o.addProperty("template_id", templateId);
                o.addProperty("title", str(template(db, templateId), "title"));
                o.addProperty("examine_count", String.valueOf(list.size()));
                o.addProperty("avg_score", avg(list));
                out.add(o);
            }
            return ok(array(out));
        });
        BackendStub.route("/examine/examine/summary/template_item", (req, db) -> {
            List<JsonObject> examines = ofTemplate(examines(db, req, req.param("store_ids")), req.param("template_id"));
            JsonArray items = new JsonArray();
            for (JsonObject item : db.table("examine_template_items")) {
                if (!str(item, "template_id").equals(req.param("template_id"))) continue;
                int lose = 0;
                for (JsonObject result : db.table("examine_results")) {
                    if (!str(result, "items_id").equals(str(item, "items_id"))) continue;
                    for (JsonObject e : examines) {
                        if (str(e, "examine_id").equals(str(result, "examine_id"))
                                && Double.parseDouble(str(result, "score")) < Double.parseDouble(str(item, "total_score"))) lose++;
                    }
                }
                JsonObject o = item.deepCopy();
                o.addProperty("lose_count", String.valueOf(lose));
                items.add(o);
            }
            JsonObject data = new JsonObject();
            data.addProperty("examine_count", String.valueOf(examines.size()));
            data.addProperty("avg_score", avg(examines));
            data.add("items", items);
            return ok(data);
        });
        BackendStub.route("/examine/examine/summary/template_examine", (req, db) -> {
            List<JsonObject> rows = ofTemplate(examines(db, req, req.param("store_id")), req.param("template_id"));
            rows.sort(Comparator.comparing((JsonObject r) -> str(r, "create_time")).reversed());
            JsonObject data = new JsonObject();
            data.addProperty("total_count", String.valueOf(rows.size()));
            data.addProperty("link_event", str(template(db, req.param("template_id")), "link_event"));
            data.add("items", array(page(rows, req.intParam("page", 1), req.intParam("count", 20))));
            return ok(data);
        });
    }

    /** Examines whose day lies in [start_date, end_date], of the given stores (comma list, all if empty) and examine_from. */
    private static List<JsonObject> examines(BackendStub db, BackendStub.Req req, String storeIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.table("examines")) {
            String day = str(r, "create_time").length() >= 10 ? str(r, "create_time").substring(0, 10) : "";
            if (!inRange(day, req.param("start_date"), req.param("end_date"))) continue;
            if (storeIds != null && !storeIds.isEmpty() && !("," + storeIds + ",").contains("," + str(r, "store_id") + ",")) continue;
            String from = req.param("examine_from");
            if (from != null && !from.isEmpty() && !from.equals(str(r, "examine_from"))) continue;
            out.add(r);
        }
        return out;
    }

    private static List<JsonObject> ofTemplate(List<JsonObject> rows, String templateId) {
        rows.removeIf(r -> !str(r, "template_id").equals(templateId));
        return rows;
    }

    private static JsonObject template(BackendStub db, String templateId) {
        JsonObject t = BackendStub.find(db.table("examine_templates"), "template_id", templateId);
        return t == null ? new JsonObject() : t;
    }

    private static Map<String, List<JsonObject>> group(List<JsonObject> rows, String field) {
        Map<String, List<JsonObject>> out = new LinkedHashMap<>();
        for (JsonObject r : rows) out.computeIfAbsent(str(r, field), k -> new ArrayList<>()).add(r);
        return out;
    }

    private static String avg(List<JsonObject> rows) {
        double sum = 0;
        for (JsonObject r : rows) sum += Double.parseDouble(str(r, "score"));
        return String.format(Locale.US, "%.1f", rows.isEmpty() ? 0 : sum / rows.size());
    }
}
