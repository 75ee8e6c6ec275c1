/*
 * Receives the answer to CPassengerManager.passengerStoreList: the store entity on success, the
 * failure otherwise.
 */
package com.dramerio.model.traffic.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.http.entity.PassengerStoreEntity;

public interface IPassengerStoreListCallback {
    void onPassengerStoreListSuccess(PassengerStoreEntity entity);

    void onPassengerStoreListFailed(VolleyEntity entity);
}
