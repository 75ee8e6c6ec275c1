/*
 * Reports a user-edit outcome: a T result, or a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUserEditCallback<T> {
    void onUserEditSuccess(T t);

    void onUserEditFailed(VolleyEntity error);
}
