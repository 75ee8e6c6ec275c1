package com.dramerio.model.thridpart.http.manager.device.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.view.entity.StorageTimeBean;

import java.util.List;

/** A channel's TF card recording plan: the weekly time ranges it records in. */
public class TFPlanEntity extends BaseEntity {
    public List<StorageTimeBean> data;
}
