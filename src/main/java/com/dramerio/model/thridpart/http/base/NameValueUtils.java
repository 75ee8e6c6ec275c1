package com.dramerio.model.thridpart.http.base;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put: sent as a POST body through params, or joined
 * onto a url with toString.
 */
public class NameValueUtils {
    public final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
    }

    /** A list of values goes as one comma-joined value. */
    public void put(String key, String[] values) {
        params.put(key, values == null ? "" : android.text.TextUtils.join(",", values));
    }

    /**
     * The pairs as "k=v&k2=v2&", values url-encoded, to follow a url's '?' or the pairs before
     * them; with first, a '?' leads.
     */
    public String toString(boolean first) {
        StringBuilder sb = new StringBuilder(first ? "?" : "");
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(e.getKey()).append('=').append(Uri.encode(e.getValue())).append('&');
        }
        return sb.toString();
    }
}
