package com.dramerio.model.thridpart.volley;

/**
 * Result of a manager call: onSuccess for an answer with code "0", onFailed for any other code or
 * a failed request.
 */
public interface BaseIF<T> {
    void onSuccess(T response);

    void onFailed(VolleyEntity response);
}
