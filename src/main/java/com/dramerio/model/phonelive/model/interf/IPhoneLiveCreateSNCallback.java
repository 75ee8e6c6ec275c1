/*
 * Reports a serial number response or the HTTP failure that prevented it.
 */
package com.dramerio.model.phonelive.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IPhoneLiveCreateSNCallback<T> {
    void onPhoneLiveCreateSNHTTPSuccess(T t);

    void onPhoneLiveCreateSNHTTPFailed(VolleyEntity entity);
}
