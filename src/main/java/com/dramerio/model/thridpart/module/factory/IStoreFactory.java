package com.dramerio.model.thridpart.module.factory;

import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.List;

/**
 * The store list as modules receive it (AppMgrUtils.getStoreFactory()).
 */
public interface IStoreFactory {
    void deliveryStoreList(String storeIds, IStoreCallback<List<IStoreList>> callback);
}
