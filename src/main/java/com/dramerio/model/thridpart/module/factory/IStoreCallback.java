/*
 * Receives the store list that IStoreFactory delivers, typed as T.
 */
package com.dramerio.model.thridpart.module.factory;

public interface IStoreCallback<T> {
    void onDeliveryStoreList(T t);
}
