/*
 * Outcome of a picture upload report, or its Volley error.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IUploadPicCallback<T> {
    void onUploadPicSuccess(T t);

    void onUploadPicFailed(VolleyEntity error);
}
