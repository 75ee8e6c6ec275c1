package com.dramerio.model.thridpart.http.manager.storemanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/** The cut video of an abnormal trade: its url and an info json (PosTradeInfo). */
public class PosTradeDownloadGet extends BaseEntity {
    public List<Item> data;

    public static class Item {
        public String url;
        public String info;
    }

    public static class PosTradeInfo {
        public String video_duration;
        public String prev_timestamp;
    }
}
