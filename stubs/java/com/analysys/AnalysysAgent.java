package com.analysys;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK (com.analysys.AnalysysAgent). The service can't be had: the agent
 * keeps its settings and records each page view and event it is sent, in order, so they can be
 * read back. Nothing is recorded before init.
 */
public class AnalysysAgent {

    /** One call as sent: "pageView" or "track", its name and its properties. */
    public static class Record {
        public final String type;
        public final String name;
        public final Map<String, Object> properties;

        Record(String type, String name, Map<String, Object> properties) {
            this.type = type;
            this.name = name;
            this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
        }
    }

    private static AnalysysConfig sConfig;
    private static final Map<String, Object> SETTINGS = new HashMap<>();
    private static final List<Record> SENT = new ArrayList<>();

    public static synchronized void init(Context context, AnalysysConfig config) {
        sConfig = config;
    }

    public static AnalysysConfig getConfig() {
        return sConfig;
    }

    /** The settings given after init, by setter name ("uploadURL", "debugMode", ...). */
    public static synchronized Map<String, Object> getSettings() {
        return new HashMap<>(SETTINGS);
    }

    public static synchronized List<Record> getSent() {
        return Collections.unmodifiableList(new ArrayList<>(SENT));
    }

    public static synchronized void setUploadURL(Context context, String url) {
        SETTINGS.put("uploadURL", url);
    }

    public static synchronized void setDebugMode(Context context, int mode) {
        SETTINGS.put("debugMode", mode);
    }

    public static synchronized void setAutomaticCollection(Context context, boolean on) {
        SETTINGS.put("automaticCollection", on);
    }

    public static synchronized void setIntervalTime(Context context, long seconds) {
        SETTINGS.put("intervalTime", seconds);
    }

    public static synchronized void setMaxEventSize(Context context, long size) {
        SETTINGS.put("maxEventSize", size);
    }

    public static synchronized void pageView(Context context, String pageName, Map<String, Object> properties) {
        if (sConfig != null) SENT.add(new Record("pageView", pageName, properties));
    }

    public static synchronized void track(Context context, String eventName, Map<String, Object> properties) {
        if (sConfig != null) SENT.add(new Record("track", eventName, properties));
    }
}
