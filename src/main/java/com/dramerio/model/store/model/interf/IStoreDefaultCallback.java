/*
 * Outcome of a single-object request such as device status, or its error.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IStoreDefaultCallback<T> {
    void onStoreDefaultSuccess(T t);

    void onStoreDefaultFailed(VolleyEntity error);
}
