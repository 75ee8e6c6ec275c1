package com.dramerio.model.thridpart.http.manager.evaluation.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

/**
 * Response body of the draft delete request.
 */
public class KpmanagedraftDelBean extends BaseEntity
{
}
