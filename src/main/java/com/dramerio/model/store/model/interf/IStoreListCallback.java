/*
 * Outcome of a store list query, or its Volley error.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IStoreListCallback<T> {
    void onStoreListSuccess(T t);

    void onStoreListFailed(VolleyEntity error);
}
