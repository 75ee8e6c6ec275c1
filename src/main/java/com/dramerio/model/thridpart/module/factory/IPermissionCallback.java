/*
 * Receives a permission result of the type T that the caller chooses.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IPermissionCallback<T> {
    void onPermissionResult(T t);
}
