/*
 * Reports a user function answer or the HTTP failure that prevented it.
 */
package com.dramerio.model.permission.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserFunctionCallback<T> {
    void onUserFunctionHTTPSuccess(T t);

    void onUserFunctionHTTPFailed(VolleyEntity entity);
}
