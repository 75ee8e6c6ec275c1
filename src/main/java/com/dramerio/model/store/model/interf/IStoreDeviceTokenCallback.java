/*
 * Token results, with a Volley error on failure, and playback results, whose failure is only a
 * reason text.
 */
package com.dramerio.model.store.model.interf;

import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IStoreDeviceTokenCallback {
    void onStoreDeviceTokenSuccess(IStoreToken token);

    void onStoreDeviceTokenFailed(VolleyEntity entity);

    void onPlayBackSuccess(IStoreToken token);

    void onPlayBackFailed(String reason);
}
