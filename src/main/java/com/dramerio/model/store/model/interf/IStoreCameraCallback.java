/*
 * Outcome of a store's camera list request, or its Volley error.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IStoreCameraCallback<T> {
    void onStoreCameraSuccess(T t);

    void onStoreCameraFailed(VolleyEntity error);
}
