package com.dramerio.model.thridpart.http.manager.pos.api.dramerio.com.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The POS trades after a cursor, and the cursor to ask from next.
 */
public class PosTradeByCursorEntity extends BaseEntity {
    public Data data;

    public static class Data {
        public List<PosTrade> items;
        public String next_cursor;
    }
}
