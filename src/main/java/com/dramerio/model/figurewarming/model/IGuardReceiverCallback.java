/*
 * Callback pair for the receiver HTTP call: typed success result, or failing VolleyEntity.
 */
package com.dramerio.model.figurewarming.model;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IGuardReceiverCallback<T> {
    void onGuardReceiverHTTPSuccess(T t);

    void onGuardReceiverHTTPFailed(VolleyEntity entity);
}
