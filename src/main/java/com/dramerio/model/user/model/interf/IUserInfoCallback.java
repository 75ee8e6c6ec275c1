/*
 * Reports a user-info outcome: a T result, or a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserInfoCallback<T> {
    void onUserInfoSuccess(T t);

    void onUserInfoFailed(VolleyEntity error);
}
