package com.dramerio.model.thridpart.http.entity;

import com.dramerio.model.thridpart.volley.BaseEntity;

import java.util.List;

/**
 * The answer to the alarm priority configuration; isSuccess is set by CEventManager.
 */
public class PriorityEntity extends BaseEntity {
    public boolean isSuccess;
    public List<Priority> data;

    public static class Priority {
        public String priority_id;
        public String priority_name;
    }
}
