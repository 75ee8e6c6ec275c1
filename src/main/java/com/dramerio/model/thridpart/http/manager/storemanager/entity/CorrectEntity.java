package com.dramerio.model.thridpart.http.manager.storemanager.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/** The answer to marking an abnormal record as corrected. */
public class CorrectEntity extends BaseEntity {
}
