/*
 * Reports a phone camera list response or the HTTP failure that prevented it.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPhoneLiveListCallback<T> {
    void onPhoneLiveListHTTPSuccess(T t);

    void onPhoneLiveListHTTPFailed(VolleyEntity entity);
}
