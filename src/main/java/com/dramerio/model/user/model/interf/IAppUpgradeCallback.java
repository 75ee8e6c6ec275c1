/*
 * Reports an app-upgrade outcome: a T result on success, a VolleyEntity on failure.
 */
package com.dramerio.model.user.model.interf;

import com.dramerio.model.thridpart.volley.VolleyEntity;

public interface IAppUpgradeCallback<T> {
    void onAppUpgradeSuccess(T t);

    void onAppUpgradeFailed(VolleyEntity error);
}
