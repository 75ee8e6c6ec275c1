package com.dramerio.model.thridpart.http.manager.homepage.entity;

/**
 * One item a store page can show: its tag, the widget ids it needs (comma-joined), its name,
 * whether it is a manage item ("1") or a profit item ("0"), and its unit.
 */
public class StoreSettingEntity {
    public String tag;
    public String relationWidget;
    public String name;
    public String isManage;
    public String unit;

    public StoreSettingEntity(String tag, String relationWidget, String name, String isManage, String unit) {
        this.tag = tag;
        this.relationWidget = relationWidget;
        this.name = name;
        this.isManage = isManage;
        this.unit = unit;
    }
}
