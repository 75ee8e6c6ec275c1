package com.dramerio.model.thridpart.module.bean;

/** A module (widget) entry of the discover page. */
public interface IModuleExtra {
    String getWidgetId();

    String getName();
}
