/*
 * Reports a login outcome: a T result, or a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserLoginCallback<T> {
    void onUserLoginSuccess(T t);

    void onUserLoginFailed(VolleyEntity entity);
}
