package com.dramerio.model.thridpart.module.bean;

/** A discover module as the server lists it. */
public class CModuleExtra implements IModuleExtra {
    private String widget_id;
    private String name;

    @Override
    public String getWidgetId() {
        return widget_id;
    }

    @Override
    public String getName() {
        return name;
    }
}
