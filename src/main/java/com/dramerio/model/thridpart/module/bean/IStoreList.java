/*
 * Lets modules read and set a store's id, name and the shop owner's phone.
 */
package com.dramerio.model.thridpart.module.bean;

/**
 * A store as modules see it.
 */
public interface IStoreList {
    void setStoreId(String store_id);

    String getStoreId();

    void setStoreName(String name);

    String getStoreName();

    void setShopownerPhone(String shopownerPhone);

    String getShoppownerPhone();
}
