package com.dramerio.http.entity;

import com.dramerio.model.thridpart.http.req.CloudHistoryReq;

/** The query of a cloud video to play, signed like a cloud-history query. */
public class CloudPlayerReq extends CloudHistoryReq {
}
