/*
 * Reports a role-list outcome: a T result on success, a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IRoleListCallback<T> {
    void onRoleListHTTPSuccess(T t);

    void onRoleListHTTPFailed(VolleyEntity error);
}
