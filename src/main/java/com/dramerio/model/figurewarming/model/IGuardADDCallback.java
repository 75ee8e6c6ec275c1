/*
 * Callback pair for the add HTTP call: typed success result, or failing VolleyEntity.
 */
package com.dramerio.model.figurewarming.model;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardADDCallback<T> {
    void onGuardADDHTTPSuccess(T t);

    void onGuardADDHTTPFailed(VolleyEntity entity);
}
