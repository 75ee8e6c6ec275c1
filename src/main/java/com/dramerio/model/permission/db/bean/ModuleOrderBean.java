package com.dramerio.model.permission.db.bean;

/**
 * A widget (module) of the company with its switch ("1" open) and its place in the user's order.
 */
public class ModuleOrderBean {
    public String widget_id;
    public String open;
    public String sort;
}
