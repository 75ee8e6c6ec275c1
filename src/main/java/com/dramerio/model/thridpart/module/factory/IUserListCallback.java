/*
 * Receives user data from the local database or over HTTP, or an HTTP error.
 */
package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserListCallback<T> {
    void onUserListDBSuccess(T t);

    void onUserListHTTPSuccess(T t);

    void onUserListHTTPFailed(VolleyEntity error);
}
