package com.dramerio.model.thridpart.volley;

/**
 * Result of a request as it came from the server, whatever its code; requestCode tells the calls
 * apart.
 */
public interface OnRequestListener<T> {
    void onRequestSuccess(int requestCode, T response);

    void onRequestFailed(int requestCode, VolleyEntity response);
}
