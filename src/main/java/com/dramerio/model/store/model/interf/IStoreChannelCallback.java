/*
 * Outcome of a channel list request or channel lookup, or the error.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IStoreChannelCallback<T> {
    void onStoreChannelSuccess(T t);

    void onStoreChannelFailed(VolleyEntity error);
}
