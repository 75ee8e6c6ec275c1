package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The POS trades within a time range.
 */
public class PosTradeByTimeEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<PosTrade> items;
    }
}
