package com.dramerio.model.posoverlay.utils;

import com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity.PosOverlayBindEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the trade selector needs besides the trades: the chosen stores (for their names) and their
 * camera / POS bindings.
 */
public class SelectorTradeEntity implements Serializable {
    public ArrayList<IStoreList> mStoreList;
    public ArrayList<PosOverlayBindEntity.Obj> mBindingEntity;

    public SelectorTradeEntity(ArrayList<IStoreList> storeList, ArrayList<PosOverlayBindEntity.Obj> bindingEntity) {
        this.mStoreList = storeList;
        this.mBindingEntity = bindingEntity;
    }
}
