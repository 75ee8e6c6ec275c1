/*
 * Callback pair for the edit HTTP call: typed success result, or failing VolleyEntity.
 */
package com.dramerio.model.figurewarming.model;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardEditCallback<T> {
    void onGuardEditHTTPSuccess(T t);

    void onGuardEditHTTPFailed(VolleyEntity entity);
}
