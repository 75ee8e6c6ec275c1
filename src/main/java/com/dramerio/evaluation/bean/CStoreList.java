package com.dramerio.evaluation.bean;

/**
 * A store known only by id and name, e.g. one preselected by the caller.
 */
public class CStoreList extends com.dramerio.model.store.db.bean.CStoreList {

    public CStoreList(String storeId, String storeName) {
        setStoreId(storeId);
        setStoreName(storeName);
    }
}
