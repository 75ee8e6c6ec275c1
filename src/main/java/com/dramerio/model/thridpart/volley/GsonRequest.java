/*
 * Sends a request through Volley and turns the answer body into an object of the given Type on
 * Volley's worker thread. Any parse failure becomes a ParseError for the error listener, and a
 * parsed object goes to the success listener.
 */
package com.dramerio.model.thridpart.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dramerio.model.thridpart.http.Common;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * A Volley request whose JSON answer is parsed with Gson into the given type. Every url is passed
 * through Common.getNewUrl, so the hosts saved in the preferences are the ones reached.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * One Gson serves every request, since a Gson instance can be shared across threads.
     */
    private static final Gson GSON = new Gson();
    private final Type mType;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;
    private final Response.Listener<T> mListener;

    public GsonRequest(int method, String url, Map<String, String> params, Map<String, String> headers, Type type,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The url is rewritten before the base request stores it.
        super(method, Common.getNewUrl(url), errorListener);
        mType = type;
        mParams = params;
        mHeaders = headers;
        mListener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley sends a body only when the params are non-empty, so null means no body.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? Collections.<String, String>emptyMap() : mHeaders;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when the header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            T result = GSON.fromJson(json, mType);
            if (result == null) {
                // Gson gives null for an empty body, and that is reported as a parse error rather
                // than delivered.
                return Response.error(new ParseError(response));
            }
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Malformed JSON, a type mismatch or an unknown charset all end here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
