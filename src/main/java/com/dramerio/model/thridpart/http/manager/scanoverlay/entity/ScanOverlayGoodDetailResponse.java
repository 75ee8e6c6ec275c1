package com.dramerio.model.thridpart.http.manager.scanoverlay.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** One scanned commodity, with the time (seconds) it was scanned. */
public class ScanOverlayGoodDetailResponse extends BaseEntity {
    private ScanOverlayCommodityListEntity.Item data;

    public ScanOverlayCommodityListEntity.Item getData() {
        return data;
    }
}
