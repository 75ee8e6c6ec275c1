package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * One page of POS trades found by trade number.
 */
public class PosTradeByNumEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public int total_count;
        public List<PosTrade> items;
    }
}
